package de.ixlenor.dachtraining.ui.quiz.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.file.FileStorage
import de.ixlenor.backend.viewmodels.MainViewModel
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.R

class QuestionHelpFragment : Fragment() {

    private val mainViewModel : MainViewModel by activityViewModels()
    private val quizViewModel : QuizViewModel by activityViewModels()
    private val files : FileStorage by lazy { mainViewModel.repo.files }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_question_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = QuestionHelpPresenter(view, R.layout.row_option)
        // The stored file is delivered first and then the download result, so res can run twice
        // for one request; a failed download leaves a stored image shown. Nothing is delivered
        // when no question is loaded or the question has no images.
        presenter.requestImage = { image, res ->
            quizViewModel.question?.question?.let { question ->
                if (question.hasImages) {
                    val filename = files.getQuestionFilename(question.id)
                    val stored = files.getImage(filename)
                    stored?.let(res)
                    quizViewModel.repository.downloadImage(question) { if (it != null || stored == null) res(it) }
                }
            }
        }
        // OK moves the quiz on to the next question.
        presenter.onOkClick = {
            quizViewModel.nextQuestion()
        }
        // A null question is skipped, which leaves the last bound content on screen.
        quizViewModel.questionLive.observe(this) { question ->
            question?.let { presenter.bind(it) }
        }
    }
}
