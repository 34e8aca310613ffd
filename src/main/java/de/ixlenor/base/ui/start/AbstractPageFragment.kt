package de.ixlenor.base.ui.start

import androidx.fragment.app.Fragment

/**
 * A page of StartPagerAdapter; the adapter shows its instance.
 */
abstract class AbstractPageFragment : Fragment() {
    open val instance: Fragment
        get() = this
}
