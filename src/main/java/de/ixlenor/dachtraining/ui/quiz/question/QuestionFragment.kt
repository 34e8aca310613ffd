package de.ixlenor.dachtraining.ui.quiz.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import de.ixlenor.backend.file.FileStorage
import de.ixlenor.backend.viewmodels.MainViewModel
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.R

class QuestionFragment : Fragment() {

    private val mainViewModel: MainViewModel by activityViewModels()
    private val quizViewModel: QuizViewModel by activityViewModels()

    /**
     * Lazy so the activity-scoped view model is looked up only once the fragment is attached.
     */
    private val files: FileStorage by lazy { mainViewModel.repo.files }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = QuestionPresenter(view)
        val optionsPresenter = OptionsPresenter(presenter.options_wrapper, R.layout.row_option)


        // request questionImage if needed
        presenter.requestImage = { imageView, callback ->
            val question = quizViewModel.question?.question
            if (question != null) {
                // Without images the callback gets null, which hides the image view.
                if (question.hasImages) {
                    val filename = files.getQuestionFilename(question.id)
                    val bitmap = files.getImage(filename)
                    // A stored bitmap is shown at once. The download below still runs, so the
                    // callback may fire twice and replace the stored image; a failed download
                    // leaves a stored image shown.
                    if (bitmap != null) { // show if available
                        callback(bitmap)
                    }
                    quizViewModel.repository.downloadImage(question) { // download and update
                        // A late download of an earlier question is not shown.
                        if (quizViewModel.question?.question === question && (it != null || bitmap == null)) callback(it)
                    }
                } else callback(null)
            }
        }


        // set option text and color states
        optionsPresenter.getText = { quizViewModel.question?.options?.get(it)?.text ?: "" }

        optionsPresenter.getState = { quizViewModel.getOptionState(it) }

        // Selections can change only while the question is open; after submitting, clicks are
        // ignored. Only the clicked row is refreshed.
        optionsPresenter.onOptionClick = {
            // check if option selections are allowed right now
            if (quizViewModel.questionState == QuizViewModel.QuestionState.OPEN) {
                quizViewModel.toggleSelection(it)
                optionsPresenter.update(it)
            }
        }

        // setup main button
        presenter.button.setOnClickListener {
            // One button covers both steps: it submits while the question is open and advances in
            // any other state.
            when (quizViewModel.questionState) {
                QuizViewModel.QuestionState.OPEN -> quizViewModel.submitAnswer()
                else -> quizViewModel.nextQuestion()
            }
        }


        // bind data to views
        quizViewModel.questionLive.observe(viewLifecycleOwner, Observer { question ->
            if (question == null) return@Observer
            presenter.bind(question.question)
            optionsPresenter.bind(question.options)
        })

        quizViewModel.categoryLive.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            presenter.bind(it)
        })

        quizViewModel.progressLive.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            presenter.bindProgress(it.first, it.second)
        })

        quizViewModel.questionStateLive.observe(viewLifecycleOwner, Observer {
            // Reads the current state from the view model rather than the emitted value, then
            // refreshes every option row so their colors match it.
            presenter.setState(quizViewModel.questionState)
            optionsPresenter.update()
        })
    }
}
