/*
 * Tests the learning quiz through the UI. It picks a topic row in Learn, answers each question and
 * checks how options are marked, the progress text, the help page and the button text. Afterwards
 * it checks the Learn percentages, the Statistics counters and the replied state stored in the
 * database. row waits until the ListView has laid out the topic's row, because only laid-out
 * children can be found. Statistics comes from the global Koin context, so values saved here are
 * the ones the evaluation page reads. The evaluation test seeds overall counts and then derives
 * both shares from them.
 */
package de.ixlenor.dachtraining

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.base.ui.views.CircleChartView
import de.ixlenor.dachtraining.ui.quiz.QuizFragment
import de.ixlenor.dachtraining.ui.quiz.help.QuestionHelpFragment
import de.ixlenor.dachtraining.ui.quiz.question.QuestionFragment
import de.ixlenor.dachtraining.ui.topics.TopicsFragment
import de.ixlenor.dachtraining.ui.views.BarChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class QuizTest : AppTest() {

    private val statistics get() = GlobalContext.get().get<Statistics>()

    /** The Learn row of the topic, once the list shows it. */
    private fun row(topic: String): View {
        // Only rows currently laid out are children of the ListView, so a row can be missing until
        // the list has finished layout.
        fun find(): View? {
            val list = view<ListView>(R.id.list)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .singleOrNull { it.findViewById<TextView>(R.id.name).text == topic }
        }
        waitFor("the row of $topic") { find() != null }
        return find()!!
    }

    /**
     * Drops the row's first text; the rest are the percent and the answered-of-total count
     * compared below.
     */
    private fun rowTexts(topic: String) = texts(row(topic)).drop(1)

    private fun startQuiz(topic: String) {
        // Navigates to Learn only when not already there, so a test that is already on Learn keeps
        // its state.
        if (page !is TopicsFragment) nav(R.id.nav_learn)
        row(topic).performClick()
        idle()
        assertTrue(page is QuizFragment)
    }

    private fun text(id: Int) = frame().findViewById<TextView>(id).text.toString()

    private fun optionRow(index: Int) = frame().findViewById<LinearLayout>(R.id.options_wrapper).getChildAt(index)

    private fun next() {
        frame().findViewById<View>(R.id.button).performClick()
        idle()
    }

    @Test
    fun quizOverATopicMarksCountsAndStoresTheAnswers() {
        launchToStart()
        nav(R.id.nav_learn)
        // Flachdach has three questions and none has been answered.
        assertEquals(listOf("0 %", "0 / 3"), rowTexts("Flachdach"))
        snap("learn")
        startQuiz("Flachdach")
        // the hidden bar takes no room, so the quiz header shows
        assertEquals(0, view<View>(R.id.appbar).height)
        val asked = mutableListOf<Pair<String, Boolean>>()
        for (n in 1..3) {
            val question = quiz.question!!
            assertEquals("$n/3", text(R.id.process))
            // Questions with more than one correct option carry the multiple-answers suffix on
            // their text.
            assertEquals(question.hasMultipleCorrectOptions(), text(R.id.question).endsWith("(Mehrfachnennung möglich)"))
            val right = n != 2
            if (n == 2) {
                // selected, then submitted: the chosen wrong option and the missed right one are marked
                val wrong = question.options.indexOfFirst { !it.correctReply }
                optionRow(wrong).performClick()
                // Before submitting, a selected option shows charcoal grey text.
                assertEquals(ContextCompat.getColor(activity, R.color.charcoal_grey), optionRow(wrong).findViewById<TextView>(R.id.text).currentTextColor)
                optionRow(wrong).performClick()
                answer(false)
                assertTrue(shows(optionRow(wrong).background, R.drawable.option_wrong))
                val missed = question.options.indexOfFirst { it.correctReply }
                assertTrue(shows(optionRow(missed).background, R.drawable.option_missing))
                // The correct option that was not chosen is drawn with the missing background and
                // red text.
                assertEquals(ContextCompat.getColor(activity, R.color.red), optionRow(missed).findViewById<TextView>(R.id.text).currentTextColor)
                snap("quiz_wrong_answer")
            } else {
                answer(true)
                val correct = question.options.indexOfFirst { it.correctReply }
                assertTrue(shows(optionRow(correct).background, R.drawable.option_correct))
            }
            // Once an answer has been submitted, the button reads next.
            assertEquals(activity.getString(R.string.question_button_next), text(R.id.button))
            asked += question.question.id to right
            next()
        }
        // after the last question the quiz closes back to Learn
        assertTrue(page is TopicsFragment)
        assertEquals(listOf("100 %", "3 / 3"), rowTexts("Flachdach"))
        // This test's three answers give two right and one wrong; the overall counters match
        // because nothing was counted before.
        assertEquals(listOf(2, 1, 2, 1), listOf(Statistics.LAST_CORRECT, Statistics.LAST_INCORRECT, Statistics.OVERALL_CORRECT, Statistics.OVERALL_INCORRECT).map { statistics[it] })
        for ((id, right) in asked) {
            val stored = repo.db.mainDao().getQuestionById(id)!!.question
            assertTrue(stored.replied)
            // Each question stores whether it was replied and whether its last reply was right, as
            // recorded in asked.
            assertEquals(right, stored.last_reply_correct)
        }
    }

    @Test
    fun chartViewsMadeInCodeDrawAndTheBarFollowsANewPercent() {
        val context = RuntimeEnvironment.getApplication()
        // Two BarChartView classes, the base one and the app's own, are built in code without
        // attributes.
        val bar = de.ixlenor.base.ui.views.BarChartView(context)
        val canvas = Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        listOf(bar, BarChartView(context), CircleChartView(context)).forEach { it.layout(0, 0, 200, 200); it.draw(canvas) }
        bar.setPercent(40f)
        // 40 % of the 200 pixel width is 80.
        assertEquals(80, bar.chartwidth)
    }

    @Test
    fun infoShowsTheHelpTextAndTheRightOptionsAndGoesOn() {
        launchToStart()
        // a replied question comes last, so the one with help text is not the last one
        repo.db.mainDao().run { updateQuestion(getQuestionById("f-006")!!.question.apply { replied = true }) }
        startQuiz("Steildach")
        val info = page!!.requireView().findViewById<View>(R.id.info)
        // The loop stops at the first question with help text; a null question means the quiz ran
        // out first, and the error lists what was asked.
        while (true) {
            val current = quiz.question ?: throw AssertionError("no question with help text in ${quiz.questions.map { it.question.id to it.question.category_id }}")
            assertTrue("the frame shows ${current.question.id}", text(R.id.question).startsWith(current.question.text))
            if (!current.question.help.isNullOrBlank()) break
            answer(true)
            // A right answer does not show the info button.
            assertEquals(View.GONE, info.visibility)
            next()
        }
        val position = quiz.position
        val question = quiz.question!!
        answer(false)
        // A wrong answer on a question with help text shows the info button.
        assertEquals(View.VISIBLE, info.visibility)
        info.performClick()
        idle()
        assertTrue(page!!.childFragmentManager.findFragmentById(R.id.quizframe) is QuestionHelpFragment)
        assertEquals(question.question.help, text(R.id.info))
        val shown = texts(frame().findViewById(R.id.answers_wrapper))
        // The help page lists only the texts of the correct options, in option order.
        assertEquals(question.options.filter { it.correctReply }.map { it.text }, shown)
        snap("quiz_help")
        next()
        // Next from the help page moves past the question the help belonged to.
        assertEquals(position + 1, quiz.position)
        assertTrue(page!!.childFragmentManager.findFragmentById(R.id.quizframe) is QuestionFragment)
    }

    @Test
    fun evaluationShowsSharesAndResetsLastAndOverall() {
        launchToStart()
        // Seeds the overall totals at 1 right and 3 wrong before the quiz.
        statistics.save(Statistics.OVERALL_CORRECT, 1)
        statistics.save(Statistics.OVERALL_INCORRECT, 3)
        startQuiz("Steildach")
        for (n in 1..4) {
            // Three right and one wrong: last is 3/4 = 75 %, and overall is (1+3)/(1+3+3+1) = 50
            // %.
            answer(n != 4)
            next()
        }
        nav(R.id.nav_stats)
        fun shared(): String {
            // Sharing runs through the menu item, and the text is read back from the intent it
            // starts.
            shadowOf(activity).clickMenuItem(R.id.action_share)
            return shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        assertEquals("75 %", view<TextView>(R.id.txt_percent_big).text)
        snap("evaluation_last")
        assertTrue(shared().contains("75%"))
        click(R.id.button_all)
        assertEquals("50 %", view<TextView>(R.id.txt_percent_big).text)
        assertTrue(shared().contains("50%"))
        // The reset clears both views: last and overall each show the no-data subline with an
        // empty big number.
        click(R.id.reset)
        val noData = activity.getString(R.string.evaluation_no_data)
        assertEquals(noData, view<TextView>(R.id.txt_percent_big_subline).text)
        click(R.id.button_last)
        assertEquals(noData, view<TextView>(R.id.txt_percent_big_subline).text)
        assertFalse(view<TextView>(R.id.txt_percent_big).text.isNotEmpty())
    }
}
