/*
 * Gives the UI the injected repository's package lists and topics, read once when the view model
 * is built, and passes package, question and owned-related sync requests on to that repository.
 */
package de.ixlenor.backend.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import de.ixlenor.backend.Repository
import de.ixlenor.backend.database.entities.PackageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel : ViewModel(), KoinComponent {
    val repo: Repository by inject()

    val packages: LiveData<List<PackageEntity>> = repo.packages
    val shopPackages: LiveData<List<PackageEntity>> = repo.shopPackages
    val topics = repo.settings.getTopics(true)

    fun requestPackages() {
        repo.requestPackages()
    }

    fun requestQuestions() {
        // GlobalScope rather than viewModelScope, so the request keeps running after this view
        // model is cleared.
        GlobalScope.launch {
            repo.requestQuestions()
        }
    }

    fun syncOwnedRelated() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                repo.syncOwnedRelated()
            }
        }
    }
}
