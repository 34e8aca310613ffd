/*
 * Runs one quiz session over questions loaded from the database. The `topics` LiveData tallies,
 * for each category in the topics from settings, how many database questions it has and how many
 * were already replied to. `init` fills the shared `questions` list and then sets `positionLive`.
 * From `positionLive`, a chain of MediatorLiveData derives the current question, its topic and
 * category, the progress pair and the quiz state. `submitAnswer` grades the current question and
 * stores the result, `nextQuestion` advances, and `getResult` re-grades the whole list.
 */
package de.ixlenor.backend.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.ixlenor.backend.Repository
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.relations.Category
import de.ixlenor.backend.database.relations.QuestionWithOptions
import de.ixlenor.backend.database.relations.Topic
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.database.RMVDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuizViewModel : ViewModel(), KoinComponent {

    val repository: Repository by inject()
    /**
     * The database, settings and statistics are read from the injected repository on every access
     * rather than cached here.
     */
    val db: RMVDatabase get() = repository.db
    val prefs: Settings get() = repository.settings
    val statistics: Statistics get() = repository.statistics

    val topics = MediatorLiveData<List<Topic>>().apply {
        // Each time the question list emits, topics are read again from settings and every
        // matching question adds one to its category's count, plus one to replied_questions if
        // replied.
        addSource(db.mainDao().getQuestions()) {
            val topics = prefs.getTopics(true)
            it?.let { dbQuestions ->
                topics.forEach { topic ->
                    topic.categories.forEach { cat ->
                        dbQuestions.forEach { q ->
                            if (q.category_id == cat.id) {
                                cat.count += 1
                                cat.replied_questions += if (q.replied) 1 else 0
                            }
                        }
                    }
                }
            }
            // Topics are published even when the emitted list is null, in which case counts are
            // left untouched.
            value = topics
        }
    }

    enum class QuizState { LOADING, RUNNING, FINISHED }
    enum class QuestionState { OPEN, SUBMITTED, HELP }
    enum class OptionState { DEFAULT, SELECTED, CORRECT, WRONG, MISSING }

    var isExam: Boolean = false
    val topicId = MutableLiveData<String?>()
    val categoriesInTopic = MediatorLiveData<List<Category>>().apply {
        fun update() {
            val topics = topics.value
            val topicId = topicId.value
            // Nothing is emitted until both topics and a topic id exist; an unknown id yields an
            // empty list, and categories with no questions are dropped.
            if (topics != null && topicId != null) {
                value = topics.find { it.id == topicId }?.categories?.filter { it.count > 0 }
                    ?: listOf()
            }
        }
        addSource(topics) { update() }
        addSource(topicId) { update() }
    }
    val questions = ArrayList<QuestionWithOptions>()
    var position = 0

    /**
     * Holds the same index as `position`, which `init` resets and `nextQuestion` increments, but
     * only this one drives the derived LiveData.
     */
    internal val positionLive = MutableLiveData<Int>().apply { value = position }
    val question
        get() = questionLive.value
    val questionLive = MediatorLiveData<QuestionWithOptions?>().apply {
        addSource(positionLive) {
            value = questions.getOrNull(positionLive.value ?: -1)
                ?.apply { question.options.addAll(options) }
        }
    }
    val topicLive = MediatorLiveData<Topic?>().apply {
        addSource(questionLive) {
            value = prefs.getTopics().firstOrNull { it.id == question?.question?.topic_id }
        }
    }
    val category
        get() = categoryLive.value
    val categoryLive = MediatorLiveData<Category?>().apply {
        fun update() {
            val categories = topicLive.value?.categories
            value = categories?.firstOrNull { it.id == question?.question?.category_id }
        }
        addSource(questionLive) { update() }
        addSource(topicLive) { update() }
    }

    val progressLive = MediatorLiveData<Pair<Int, Int>>().apply {
        addSource(positionLive) {
            // Progress is one-based: at index 0 of 25 questions it is (1, 25), and after
            // `nextQuestion` on the last one it is (26, 25).
            positionLive.value?.let { value = Pair(it + 1, questions.size) }
        }
    }
    val quizStateLive = MediatorLiveData<QuizState>().apply {
        addSource(progressLive) {
            progressLive.value?.let { progress ->
                value =
                    if (progress.second < 1) QuizState.LOADING
                    else if (progress.first <= progress.second) QuizState.RUNNING
                    else QuizState.FINISHED
            }
        }
    }

    val questionState
        get() = questionStateLive.value ?: QuestionState.OPEN
    val questionStateLive = MutableLiveData<QuestionState>().apply { value = QuestionState.OPEN }

    fun init(_isExam: Boolean, catIds: List<String>): List<QuestionWithOptions> {
        isExam = _isExam
        position = 0
        questionStateLive.value = QuestionState.OPEN
        quizStateLive.value = QuizState.RUNNING
        questions.clear()

        val result =
            if (catIds.isEmpty()) {
                // Exams are capped at 25 questions; practice without category ids takes the random
                // query's default.
                if (isExam) db.mainDao().getQuestionsByRandom(25)
                else db.mainDao().getQuestionsByRandom()
            } else if (isExam) {
                db.mainDao().getQuestionsByCategoryIds(ArrayList(catIds), 25)
            } else {
                db.mainDao().getQuestionsByCategoryIds(ArrayList(catIds))
            }
        questions.addAll(result)
        // Set once the new questions are in, so question and progress are computed from them.
        positionLive.value = 0
        return questions
    }

    fun submitAnswer() {
        // Statistics from the previous run are reset when the first question is answered.
        if (positionLive.value == 0) statistics.resetLast()
        question?.let {
            // A question is right only if every option's checked flag equals correctReply, so a
            // question with no options counts as right.
            val blnErrorFound = it.options.count { opt -> opt.checked != opt.correctReply } != 0
            it.question.last_reply_correct = !blnErrorFound
            statistics.saveResult(it.question.last_reply_correct)
            it.question.replied = true
            db.mainDao().updateQuestion(it.question)
        }
        // The state becomes SUBMITTED even when no current question exists.
        questionStateLive.value = QuestionState.SUBMITTED
    }

    fun nextQuestion() {
        position++
        positionLive.value = (positionLive.value ?: 0) + 1
        questionStateLive.value = QuestionState.OPEN
    }

    fun toggleSelection(position: Int) {
        // Unlike `getOptionState`, this uses `get`, so an index outside the options throws instead
        // of being ignored.
        question?.options?.get(position)?.let { it.checked = !it.checked }
    }

    fun getOptionState(position: Int): OptionState =
        question?.options?.getOrNull(position)?.let { getOptionState(it) } ?: OptionState.DEFAULT

    /**
     * While OPEN only the selection shows; afterwards, a checked wrong option is WRONG and an
     * unchecked right one is MISSING.
     */
    fun getOptionState(option: OptionEntity): OptionState =
        if (questionState == QuestionState.OPEN) {
            if (option.checked) OptionState.SELECTED else OptionState.DEFAULT
        } else if (option.checked && option.correctReply) OptionState.CORRECT
        else if (option.checked && !option.correctReply) OptionState.WRONG
        else if (!option.checked && option.correctReply) OptionState.MISSING
        else OptionState.DEFAULT

    data class QuizResult(val questionCount: Int, val correctAnswers: Int) {
        val percentDouble: Double
            get() = correctAnswers / questionCount.toDouble()
        val percent: Int
            get() = (this.percentDouble * 100).toInt()
    }

    /**
     * Grades every loaded question from its current checked flags, including questions never
     * reached or submitted, not from the stored last_reply_correct.
     */
    fun getResult(): QuizResult {
        var questionCount = 0
        var correctAnswers = 0
        questions.forEach {
            questionCount++
            val blnErrorFound = it.options.count { opt -> opt.checked != opt.correctReply } != 0
            if (!blnErrorFound) correctAnswers++
        }
        return QuizResult(questionCount, correctAnswers)
    }
}
