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
            val packages = repository.db.mainDao().getPackages()
            packages.forEach { pkg ->
                pkg.last_request = ""
                repository.db.mainDao().updatePackage(pkg)
            }
            // A fresh install has no packages yet: its splash syncs once the topics are known, so
            // no request here may fetch them first and store their questions without topic ids.
            if (packages.isNotEmpty()) GlobalScope.launch {
                repository.requestQuestions()
            }
        }
        repository.settings.version = LATEST_VERSION
    }
}
