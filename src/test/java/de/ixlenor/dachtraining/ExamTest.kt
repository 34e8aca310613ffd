/*
 * Drives the exam screen end to end with the AppTest helpers: it launches to the start page, opens
 * the exam, answers questions and reads the clock and the views of the fragment inside the exam
 * page. The countdown lives in a TimerViewModel scoped to the activity. The tests read its
 * timeLeftLiveData directly to check whether it keeps running after back, after a recreate or
 * after it expires. Every helper here finds views through frame() or the quizframe child fragment.
 * tap idles the looper after each click, so the next fragment is committed before anything is
 * asserted.
 */
package de.ixlenor.dachtraining

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.backend.viewmodels.TimerViewModel
import de.ixlenor.dachtraining.ui.exam.ExamFragment
import de.ixlenor.dachtraining.ui.exam.elapsed.TimeElapsedFragment
import de.ixlenor.dachtraining.ui.exam.result.ExamResultFragment
import de.ixlenor.dachtraining.ui.quiz.question.QuestionFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExamTest : AppTest() {

    /**
     * This is a getter rather than a stored field, so each access asks ViewModelProvider again for
     * whatever activity AppTest holds at that moment.
     */
    private val timer get() = ViewModelProvider(activity)[TimerViewModel::class.java]

    private fun time() = view<TextView>(R.id.time).text.toString()

    /**
     * The fragment in the exam page's quizframe, which switches between the question, result and
     * time-elapsed fragments.
     */
    private fun inFrame() = page!!.childFragmentManager.findFragmentById(R.id.quizframe)

    private fun text(id: Int) = frame().findViewById<TextView>(id).text.toString()

    private fun tap(id: Int) {
        frame().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The question count is read once at the start, so each round answers one question and presses
     * the button that moves on, and the last press leads to the result fragment.
     */
    private fun answerAll(right: Boolean) {
        repeat(quiz.questions.size) {
            answer(right)
            tap(R.id.button)
        }
    }

    /**
     * Reads the text of the last intent the activity started, which the share button fires; the !!
     * fails the test when no EXTRA_TEXT was set.
     */
    private fun shared(): String = shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!

    @Test
    fun examTakesAtMost25QuestionsCountsDownAndBackStopsTheTimer() {
        launchToStart()
        (1..30).forEach { repo.db.mainDao().insertQuestion(QuestionEntity("extra-$it", category_id = "kat-ziegel", text = "Frage $it")) }
        nav(R.id.nav_exam)
        assertTrue(page is ExamFragment)
        assertEquals(25, quiz.questions.size)
        assertEquals("05:00", time())
        // Advances 61 seconds of looper time from five minutes: 300 - 61 = 239 s, shown as 03:59;
        // waitFor covers a tick that is still pending.
        idle(61_000)
        waitFor("the next tick") { time() == "03:59" }
        click(R.id.back)
        assertTrue(page is StartFragment)
        // The time left at the moment back was pressed; neither ten seconds of looper time nor a
        // real 1.5 s sleep may change it afterwards.
        val left = timer.timeLeftLiveData.value
        idle(10_000)
        // The real sleep also catches a countdown driven by wall-clock time rather than by the
        // looper.
        Thread.sleep(1500)
        idle()
        assertEquals(left, timer.timeLeftLiveData.value)
    }

    @Test
    fun examAnsweredToItsEndShowsPassOrFailAndSharesItThenStartsAgain() {
        launchToStart()
        nav(R.id.nav_exam)
        answerAll(true)
        assertTrue(inFrame() is ExamResultFragment)
        // With every answer right, the big number is the share of correct answers.
        assertEquals("100 %", text(R.id.txt_percent_big))
        assertEquals(activity.getString(R.string.evaluation_correct_answers), text(R.id.txt_percent_big_subline))
        snap("exam_passed")
        tap(R.id.share)
        // The shared text formats the percent without the space that the screen shows.
        assertEquals(activity.getString(R.string.share_exam_success).format("100%"), shared())

        // a question deleted before the next exam: its progress counts the new exam's questions
        repo.db.mainDao().deleteQuestion(quiz.questions[0].question.id)
        // The result page's button starts a new exam with a full clock.
        tap(R.id.button)
        assertTrue(inFrame() is QuestionFragment)
        assertEquals("05:00", time())
        assertEquals("1/${quiz.questions.size}", text(R.id.process))
        answerAll(false)
        assertTrue(inFrame() is ExamResultFragment)
        // a fail shows the share of wrong answers, the right ones below
        assertEquals("100 %", text(R.id.txt_percent_big))
        assertEquals(activity.getString(R.string.evaluation_wrong_answers), text(R.id.txt_percent_big_subline))
        // The chart subline carries the count of correct answers, here 0.
        assertEquals(activity.getString(R.string.evaluation_subline_correct_answers, 0), text(R.id.txt_chart_subline))
        snap("exam_failed")
        tap(R.id.share)
        assertEquals(activity.getString(R.string.share_exam_fail).format("0%"), shared())
    }

    @Test
    fun recreatedActivityKeepsTheRunningExamsQuestionsProgressAndTime() {
        launchToStart()
        nav(R.id.nav_exam)
        answer(true)
        tap(R.id.button)
        idle(30_000)
        // Waits until the value, counted in seconds, has dropped below the starting 300.
        waitFor("a tick") { timer.timeLeftLiveData.value!! < 300 }
        // toList copies the questions, so the comparison after the recreate does not test a list
        // against itself.
        val questions = quiz.questions.toList()
        controller.recreate()
        idle()
        // Position 1, because one question was answered and the button moved past it before the
        // recreate.
        assertEquals(1, quiz.position)
        assertEquals(questions, quiz.questions)
        assertTrue(timer.timeLeftLiveData.value!! < 300)
    }

    @Test
    fun elapsedTimeShowsItsPageWhichStartsANewExam() {
        launchToStart()
        nav(R.id.nav_exam)
        // Exactly five minutes of looper time, the whole exam limit.
        idle(300_000)
        waitFor("the time elapsed page") { inFrame() is TimeElapsedFragment }
        assertEquals("00:00", time())
        snap("exam_time_elapsed")
        // The elapsed page's button starts a fresh exam with the clock reset.
        tap(R.id.button)
        assertTrue(inFrame() is QuestionFragment)
        assertEquals("05:00", time())
    }
}
