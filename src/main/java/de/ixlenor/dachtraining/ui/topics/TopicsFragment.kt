/*
 * Lists the quiz topics and starts a quiz when one is tapped. The QuizViewModel is scoped to the
 * host activity, so topics and quiz state are shared with it. Every topics update rebuilds the
 * adapter, and a tap sets up the view model before the activity starts the quiz.
 */
package de.ixlenor.dachtraining.ui.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.base.adapters.TopicsListAdapter
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.StartQuizInterface

class TopicsFragment : Fragment() {

    val quizViewModel: QuizViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_topics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<ListView>(R.id.list)
        quizViewModel.topics.observe(viewLifecycleOwner) {
            // Each update builds a new adapter, and generateAdapter reads topics.value itself,
            // using an empty list when it is null.
            listView.adapter = generateAdapter()
        }
    }

    private fun generateAdapter(): TopicsListAdapter {
        return TopicsListAdapter(
            requireContext(),
            R.layout.row_topic,
            quizViewModel.topics.value ?: listOf()
        ).apply {
            // The host activity must implement StartQuizInterface, otherwise the cast throws.
            onItemClick = { topic ->
                val categoryIds = topic.categories.map { it.id }
                quizViewModel.init(false, categoryIds)
                (activity as StartQuizInterface).onStartQuiz()
            }
        }
    }

}
