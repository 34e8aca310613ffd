package de.ixlenor.backend.utils

import de.ixlenor.backend.Repository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Migrator(repository: Repository) {
    companion object {
        private const val LATEST_VERSION = 1
    }

    init {
        // Runs only while the stored version is below LATEST_VERSION; writing the version
        // afterwards makes later starts skip this reset.
        if (repository.settings.version < LATEST_VERSION) {
            repository.db.mainDao().getPackages().forEach { pkg ->
                pkg.last_request = ""
                repository.db.mainDao().updatePackage(pkg)
            }
            GlobalScope.launch {
                repository.requestQuestions()
            }
        }
        repository.settings.version = LATEST_VERSION
    }
}
