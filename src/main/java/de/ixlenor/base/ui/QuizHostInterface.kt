package de.ixlenor.base.ui

// callbacks for the start and the end of a quiz
interface QuizHostInterface {
    fun onStartQuiz()
    fun onFinishQuiz()
}
