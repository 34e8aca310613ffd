/*
 * Hosts every screen in the single fragment_stage container, moving from splash to fullscreen ad
 * to the start page, then to topics, exam, evaluation, shop, help and legal pages chosen from the
 * drawer, start-page tiles or the options menu. Each navigateTo helper returns early when its
 * target is already active, sets the action bar to elevated, flat or hidden, and pushes the new
 * fragment onto the back stack. navigateToStart instead empties the stack and replaces without
 * stacking. The options menu is picked from the active fragment's type, and
 * StartFragment.ACTIVE_PAGE is a shared static reset here.
 */
package de.ixlenor.dachtraining.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.backend.viewmodels.ShopViewModel
import de.ixlenor.base.ui.SplashFragmentBase
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.model.RMVTracker
import de.ixlenor.dachtraining.ui.ads.FullscreenAdFragment
import de.ixlenor.dachtraining.ui.evaluation.EvaluationFragment
import de.ixlenor.dachtraining.ui.exam.ExamFragment
import de.ixlenor.dachtraining.ui.help.HelpFragment
import de.ixlenor.dachtraining.ui.others.ImprintFragment
import de.ixlenor.dachtraining.ui.others.PrivacyFragment
import de.ixlenor.dachtraining.ui.quiz.QuizFragment
import de.ixlenor.dachtraining.ui.shop.ShopFragment
import de.ixlenor.dachtraining.ui.splash.SplashFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import de.ixlenor.dachtraining.ui.start.StartPage
import de.ixlenor.dachtraining.ui.topics.TopicsFragment
import de.ixlenor.dachtraining.utils.fullscreen
import org.koin.android.ext.android.inject

class MainActivity : AppCompatActivity(), SplashFragmentBase.SplashInterface, NavigationView.OnNavigationItemSelectedListener,
        StartFragment.StartPageNavigatorInterface, FullscreenAdFragment.FullscreenAdInterface, StartQuizInterface {

    private val shopViewModel: ShopViewModel by viewModels()
    private val quizViewModel: QuizViewModel by viewModels()
    private val tracker: RMVTracker by inject()
    /**
     * Each access runs findViewById again, so these getters only work after setContentView in
     * onCreate.
     */
    private val drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
    private val nav_view: NavigationView get() = findViewById(R.id.nav_view)
    private val appbar: AppBarLayout get() = findViewById(R.id.appbar)

    /**
     * Reflects only executed transactions; a committed but pending replace is not visible yet,
     * which is why navigateToStart executes pending transactions.
     */
    private val activeFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_stage)

    /**
     * No back stack entry, so Back cannot return to the replaced screen; used for splash, ad and
     * start.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_stage, fragment).commit()
    }

    /**
     * Same replace, but recorded on the back stack so Back pops to the previous screen.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_stage, fragment).addToBackStack(null).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        fullscreen()
        initNavigationDrawer()
        supportActionBar?.title = ""
        // Bar stays hidden through splash and ad and is shown again in onFullscreenAdExit.
        supportActionBar?.hide()

        /* On start: Show Splash Screen */
        replaceFragment(SplashFragment())
    }

    override fun onBackPressed() {
        supportActionBar?.show()
        // Forces onCreateOptionsMenu to run again, so the menu matches whichever fragment is
        // active after this back press.
        invalidateOptionsMenu()

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            // Drawer navigation always stacks pages on a fresh start page, so a depth of one means
            // one page above start (e.g. Start → Topics); this rebuilds start and clears the stack
            // instead of popping, while deeper stacks pop normally.
            if(supportFragmentManager.backStackEntryCount == 1)
            {
                navigateToStart()
            } else {
                super.onBackPressed()
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Quiz gets the quiz menu, evaluation gets the share menu, every other fragment gets the
        // main menu.
        when (activeFragment) {
            is QuizFragment -> {
                menuInflater.inflate(R.menu.quiz, menu)
            }
            is EvaluationFragment -> {
                menuInflater.inflate(R.menu.share, menu)
            }
            else -> {
                menuInflater.inflate(R.menu.main, menu)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help -> {
                navigateToHelp()
                true
            }
            R.id.action_info -> {
                // Opens no page; publishes HELP through the shared quiz view model's live state
                // for whatever observes it.
                quizViewModel.questionStateLive.value = QuizViewModel.QuestionState.HELP
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Unwinding to start first means the page opened below sits at back stack depth one, the
        // case onBackPressed maps back to start.
        if(item.itemId != R.id.nav_start && activeFragment !is StartFragment) {
            /* Return to StartFragment before navigating to another page from drawer */
            navigateToStart()
        }
        when (item.itemId) {
            R.id.nav_start -> {
                /* Reset ActivePage when returning to StartPage */
                (activeFragment as? StartFragment)?.switchTo(0)
                StartFragment.ACTIVE_PAGE = 0
                if (activeFragment !is StartFragment) {
                    /* Navigate to Start */
                    tracker.send("Startseite")
                    navigateToStart()
                }
            }
            R.id.nav_learn -> {
                /* Show Topics */
                tracker.send("Lernen")
                navigateToTopics()

            }
            R.id.nav_exam -> {
                /* Start Exam */
                tracker.send("Prüfung")
                navigateToExam()

            }
            R.id.nav_shop -> {
                /* Start Shop */
                tracker.send("Neue Fragen")
                navigateToShop()

            }
            R.id.nav_stats -> {
                /* Show Stats */
                tracker.send("Auswertung")
                navigateToEvaluation()
            }
            R.id.nav_imprint -> {
                tracker.send("Impressum")
                navigateToImprint()
            }
            R.id.nav_privacy -> {
                tracker.send("Datenschutz")
                navigateToPrivacy()
            }
            R.id.nav_help -> {
                tracker.send("Hilfe")
                navigateToHelp()
            }
        }

        // Runs for every item, including those whose target was already active and did nothing.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onPageSelected(page: StartPage) {
        // Exam shares the drawer's navigateToExam; any other StartPage variant is ignored.
        when (page) {
            is StartPage.Learn -> {
                /* Navigate to Topics Page */
                navigateToTopics()
            }

            is StartPage.Exam -> {
                navigateToExam()
            }

            is StartPage.Stats -> {
                /* Navigate to Evaluation Page */
                navigateToEvaluation()
            }

            is StartPage.Shop -> {
                /* Navigate to Shop Page */
                navigateToShop()
            }

            else -> {
            }
        }
    }

    /**
     * Shows the action bar in both cases: elevated means 10f elevation plus gradient, flat means
     * zero elevation and a transparent background.
     */
    private fun setElevated(elevated: Boolean) {
        supportActionBar?.show()
        if(elevated) {
            ViewCompat.setElevation(appbar, 10.0f)
            appbar.background = ContextCompat.getDrawable(this, R.drawable.gradient_actionbar)
        } else {
            ViewCompat.setElevation(appbar, 0.0f)
            appbar.background = null
            appbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        }
    }

    override fun onSplashLoadingDone() {
        /* On Splash Done: Show Fullscreen Ad */
        replaceFragment(FullscreenAdFragment())
    }

    override fun onFullscreenAdExit() {
        /* On Fullscreen Ad Done: Show Start Page */
        supportActionBar?.show()
        replaceFragment(StartFragment())
    }

    override fun onDestroy() {
        super.onDestroy()
        // ACTIVE_PAGE is static on StartFragment and outlives this activity, so it is reset for
        // the next instance to start at page 0.
        StartFragment.ACTIVE_PAGE = 0
    }

    private fun navigateToStart() {
        if(activeFragment is StartFragment) {
            return
        }
        // The start page uses the flat, transparent action bar.
        setElevated(false)
        /* Clear the back stack before showing the Start Page */
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(StartFragment())
        // Run now, so a navigation that follows sees the start page as the active fragment.
        supportFragmentManager.executePendingTransactions()
    }


    private fun navigateToTopics() {
        if(activeFragment is TopicsFragment) {
            return
        }
        setElevated(true)
        addFragment(TopicsFragment())

    }

    private fun navigateToExam() {
        if(activeFragment is ExamFragment) {
            return
        }
        /* Start Exam */
        supportActionBar?.hide()
        addFragment(ExamFragment())
    }

    private fun navigateToEvaluation() {
        if(activeFragment is EvaluationFragment) {
            return
        }
        setElevated(true)
        addFragment(EvaluationFragment())
    }

    private fun navigateToShop() {
        if(activeFragment is ShopFragment) {
            return
        }
        setElevated(true)
        addFragment(ShopFragment())
    }

    private fun navigateToImprint() {
        if(activeFragment is ImprintFragment) {
            return
        }
        setElevated(true)
        addFragment(ImprintFragment())
    }

    private fun navigateToPrivacy() {
        if(activeFragment is PrivacyFragment) {
            return
        }
        setElevated(true)
        addFragment(PrivacyFragment())
    }

    private fun navigateToHelp() {
        if(activeFragment is HelpFragment) {
            return
        }
        supportActionBar?.hide()
        addFragment(HelpFragment())
    }

    /**
     * Has no active-fragment check like the navigateTo helpers, so each call stacks a new
     * QuizFragment.
     */
    override fun onStartQuiz() {
        addFragment(QuizFragment())
        supportActionBar?.hide()
    }

    private fun initNavigationDrawer() {
        /* Set up the drawer toggle in the toolbar */
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawer_layout.addDrawerListener(toggle)
        toggle.syncState() // synchronize the state
        // Drawer item taps are handled by onNavigationItemSelected.
        nav_view.setNavigationItemSelectedListener(this)
    }
}
