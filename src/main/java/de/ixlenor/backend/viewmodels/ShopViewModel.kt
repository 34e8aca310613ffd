/*
 * Marks a shop package as owned through the repository, then requests questions from inside the
 * callback that setOwned is given.
 */
package de.ixlenor.backend.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.ixlenor.backend.Repository
import de.ixlenor.backend.database.entities.PackageEntity
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShopViewModel : ViewModel(), KoinComponent {
    private val repo: Repository by inject()

    val shopPackages: LiveData<List<PackageEntity>> = repo.shopPackages

    fun setOwnedAndLoad(shopId: String) {
        // viewModelScope cancels this work when the view model is cleared, unlike the GlobalScope
        // launches in MainViewModel.
        viewModelScope.launch {
            repo.setOwned(shopId) {
                launch {
                    repo.requestQuestions()
                }
            }
        }
    }
}
