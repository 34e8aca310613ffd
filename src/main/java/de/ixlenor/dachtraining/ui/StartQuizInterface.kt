/*
 * Callback a screen uses to make its host activity open the quiz.
 */
package de.ixlenor.dachtraining.ui

interface StartQuizInterface {
    fun onStartQuiz()
}
