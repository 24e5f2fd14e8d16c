/*
 * Backs the settings screen by exposing repository preferences as a state flow, writing theme and
 * dynamic-color choices back through the repository, and running backup export, import and reset
 * through the backup manager. Every action launches in the view model scope and returns its Job.
 * Backup actions report their outcome as text on the messages flow.
 */
package com.mivatix.tracker.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivatix.tracker.data.SettingsRepository
import com.mivatix.tracker.data.backup.BackupManager
import com.mivatix.tracker.data.model.ThemeMode
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settings: SettingsRepository,
    private val backup: BackupManager
) : ViewModel() {

    /**
     * Collectors see a default Prefs() until the repository emits. Upstream stays collected for
     * five seconds after the last subscriber leaves, so a brief gap such as a rotation does not
     * restart it.
     */
    val prefs: StateFlow<SettingsRepository.Prefs> = settings.preferences
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            SettingsRepository.Prefs()
        )

    /**
     * With no replay and no buffer, a message emitted while nothing collects is dropped.
     */
    private val _messages = MutableSharedFlow<String>()
    val messages: SharedFlow<String> = _messages

    fun setThemeMode(mode: ThemeMode): Job = viewModelScope.launch {
        settings.setThemeMode(mode)
    }

    fun setDynamicColor(enabled: Boolean): Job = viewModelScope.launch {
        settings.setDynamicColor(enabled)
    }

    /**
     * The JSON is built first and then written as UTF-8 on the IO dispatcher. A null stream or any
     * thrown error becomes a failure message.
     */
    fun exportTo(uri: Uri): Job = viewModelScope.launch {
        runCatching {
            val json = backup.exportJson()
            withContext(Dispatchers.IO) {
                val stream = context.contentResolver.openOutputStream(uri)
                    ?: error("Could not open file")
                stream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            }
        }.onSuccess {
            _messages.emit("Data exported ✓")
        }.onFailure {
            _messages.emit("Export failed: ${it.message}")
        }
    }

    fun importFrom(uri: Uri): Job = viewModelScope.launch {
        runCatching {
            // Only the file read runs on IO. importJson is called afterwards from the launching
            // context.
            val text = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)
                    ?.bufferedReader(Charsets.UTF_8)
                    ?.use { it.readText() }
                    ?: error("Could not read file")
            }
            backup.importJson(text)
        }.onSuccess {
            _messages.emit("Data imported ✓")
        }.onFailure {
            _messages.emit("Import failed: ${it.message}")
        }
    }

    fun resetAll(): Job = viewModelScope.launch {
        // The reset message is emitted only if clearAll returns normally.
        backup.clearAll()
        _messages.emit("All progress has been reset")
    }
}
