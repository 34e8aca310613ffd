/*
 * Describes each start-screen tile as a subclass of a sealed class. Each tile bundles resource IDs
 * for its background drawable, title string and icon drawable. StartPageFragment reads these IDs
 * to fill a page, and checks for Shop to add the marker for unowned packages.
 */
package de.ixlenor.dachtraining.ui.start

import de.ixlenor.dachtraining.R

sealed class StartPage{
    abstract val background: Int
    abstract val title: Int
    abstract val icon: Int

    class Learn : StartPage() {
        override val background = R.drawable.image_bg_lernen
        override val title = R.string.start_page_learn_title
        override val icon = R.drawable.icon_lernen
    }

    class Exam : StartPage() {
        override val background = R.drawable.image_bg_pruefung
        override val title = R.string.start_page_exam_title
        override val icon = R.drawable.ic_icon_pruefung
    }

    class Stats : StartPage() {
        override val background = R.drawable.image_bg_auswertung
        override val title = R.string.start_page_stats_title
        override val icon = R.drawable.ic_icon_auswertung
    }

    class Shop : StartPage() {
        override val background = R.drawable.image_bg_neue_fragen
        override val title = R.string.start_page_shop_title
        override val icon = R.drawable.ic_icon_shop
    }


}
