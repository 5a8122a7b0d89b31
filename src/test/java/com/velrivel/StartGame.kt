/*
 * Runs the program by hand: it starts MainActivity, then works through the call script line by
 * line and prints what each line produced. Bridge calls run by reflection on one worker thread,
 * while dialog lines act on the latest dialog from the test thread. The main looper is drained
 * after every line, and report() prints only what is new since the last report.
 */
package com.velrivel

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The README's start command (not part of the default test run): launches MainActivity as Android
 * does, then plays the engine's calls from the file named by -Dcalls and prints what came of each.
 */
@RunWith(RobolectricTestRunner::class)
class StartGame {
    /**
     * Counts how many ShadowLog entries have already been handled, so each report prints only
     * newer ones.
     */
    private var logsSeen = 0
    /**
     * Holds the last dialog printed, so a dialog is reported once however many lines follow it.
     */
    private var dialogSeen: AlertDialog? = null
    private val frameworkTags = setOf("LifecycleMonitor", "WindowOnBackDispatcher")

    @Test fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        report()
        val worker = Executors.newSingleThreadExecutor()
        for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            when {
                // Acts on the latest dialog; the rest of the line after "ok " becomes the field's
                // text.
                line.startsWith("ok ") -> {
                    (shadowOf(dialog).view as EditText).setText(line.removePrefix("ok "))
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                }
                line == "cancel" -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
                else -> worker.submit(Callable { call(line) }).get()
            }
            shadowOf(Looper.getMainLooper()).idle()
            report()
        }
        worker.shutdown()
    }

    /** Calls `Bridge.function arg arg ...`: the bridge's static function of that name and arity. */
    private fun call(line: String) {
        // Splits on whitespace but keeps a quoted run whole; for example, X.y "two words" 3 gives
        // X.y, "two words" with its quotes, and 3.
        val words = Regex("\"[^\"]*\"|\\S+").findAll(line).map { it.value }.toList()
        // The part before the first dot names the class in com.velrivel, and the second part is
        // the method name.
        val (bridge, name) = words[0].split(".")
        val args = words.drop(1)
        val method = Class.forName("com.velrivel.$bridge").methods
            .first { it.name == name && it.parameterCount == args.size }
        // Each word is converted by its parameter's type: the word null becomes null, int and
        // float words are parsed, and anything else becomes a string with its surrounding quotes
        // removed.
        val values = args.zip(method.parameterTypes).map<Pair<String, Class<*>>, Any?> { (word, type) ->
            when {
                word == "null" -> null
                type == Int::class.java -> word.toInt()
                type == Float::class.java -> word.toFloat()
                else -> word.removeSurrounding("\"")
            }
        }
        // The receiver is null, so only static methods can be called.
        method.invoke(null, *values.toTypedArray())
    }

    /** Prints the new log lines, a dialog newly showing and an activity started. */
    private fun report() {
        val logs = ShadowLog.getLogs()
        logs.drop(logsSeen).filter { it.tag !in frameworkTags }.forEach { println("${it.tag}: ${it.msg}") }
        logsSeen = logs.size
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        if (dialog != null && dialog !== dialogSeen && dialog.isShowing) {
            dialogSeen = dialog
            println("dialog: title \"${shadowOf(dialog).title}\", message \"${shadowOf(dialog).message}\", " +
                "buttons \"${dialog.getButton(AlertDialog.BUTTON_POSITIVE).text}\" / " +
                "\"${dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text}\"")
        }
        // Reading the intent removes it from Robolectric's record, so each intent is printed only
        // once.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (started != null) println("activity: ${started.action} ${started.data} ${started.`package`}")
    }
}
