/*
 * Reads a file chosen from a popup menu line by line and presents the text in a dialog with a
 * single Ok button. Read failures become a one-line error message in that dialog rather than an
 * exception.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.content.Context
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu

import com.garmelix.katemobile.KateMobile

import io.sentry.instrumentation.file.SentryFileReader

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

// Shows the picked file's contents followed by its size in KB
class FileViewMenuItemClickListener(
    private val files: Array<File>?
) : PopupMenu.OnMenuItemClickListener {
    /**
     * The menu item id doubles as the index into files, so item ids must match array positions.
     * The dialog opens on the current activity, whose window it needs.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val builder = AlertDialog.Builder(KateMobile.getCurrentActivity() as Context)
        builder.setTitle(files?.get(item.itemId)?.name)
            .setCancelable(true)
            .setNegativeButton("Ok", null)
        val output = TextView(KateMobile.getCurrentActivity() as Context)
        val text = StringBuilder()
        try {
            // A null files array skips reading, which leaves an empty message and a null title.
            files?.let { fileItems ->
                val br = BufferedReader(SentryFileReader(fileItems[item.itemId]))
                try {
                // Integer division truncates, so a 3000-byte file shows 2.
                val filesize = (fileItems[item.itemId].length().toInt() / 1024).toString()
                var str: String?
                while (br.readLine().also { str = it } != null) {
                    text.append(str)
                    text.append('\n')
                }
                text.append(filesize).append("\n")
                } finally {
                    // Closing in finally releases the reader even when readLine throws, and the
                    // exception still reaches the outer catch.
                    br.close()
                }
            }
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is caught before its parent IOException, so a missing file
            // gets its own message.
            text.append("Error: can't show file. FileNotFound").append("\n")
        } catch (e: IOException) {
            text.append("Error: can't show file. ".plus(e.javaClass.simpleName))
                .append("\n")
        }
        output.text = text.toString()
        builder.setMessage(text.toString())
        val alert = builder.create()
        alert.show()
        return false
    }
}
