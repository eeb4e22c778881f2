/*
 * Screen helpers shared by the tests. runUntil drives Robolectric's main looper until a condition
 * holds. The texts and Compose helpers read what views and Compose screens show, clickText taps
 * Compose text through its semantics, and browse makes a real HTTP GET. The Compose helpers first
 * collect every RootForTest in a view tree, then read each root's unmerged semantics tree.
 */
package com.solmelia.androidApp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Runs the main looper until [condition] holds, moving its clock on with real time, so that
 * Compose frames, coroutine delays and tickers run while network calls finish on other threads.
 */
fun runUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    // Each round first idles the looper for 20 ms of its clock, so work posted so far runs, and
    // then checks the condition. It then sleeps 20 ms of real time so other threads can progress.
    // With the 15 s default that is roughly 375 rounds before check throws an
    // IllegalStateException carrying the message.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** The texts of the TextViews under this view. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Every node of the Compose screens under this view, read through their semantics. */
private fun View.composeNodes(): List<SemanticsNode> {
    val roots = mutableListOf<RootForTest>()
    fun walk(v: View) {
        if (v is RootForTest) roots += v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    // Walks each semantics tree level by level: each step takes the children of the previous
    // level, and takeIf ends the sequence with null once a level has none. The flatten therefore
    // yields every node breadth first.
    return roots.flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
    }
}

/**
 * A node can carry several text strings; they are joined with nothing between them, and a node
 * without text gives an empty string.
 */
private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }.orEmpty()

/** The texts a user sees on the Compose screens under this view. */
fun View.shownTexts(): List<String> = composeNodes().map { it.text() }.filter { it.isNotEmpty() }

/** Taps the text [text] the way a user does: the nearest clickable element that holds it gets the click. */
fun View.clickText(text: String) {
    // Takes the first match in breadth-first order, so the match nearest the root wins when the
    // same text appears twice.
    val node = composeNodes().firstOrNull { it.text() == text } ?: error("no \"$text\" among ${shownTexts()}")
    // Climbs from the matched node through its ancestors, starting with the node itself, so a text
    // inside a clickable row clicks the row.
    val target = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        ?: error("\"$text\" is not clickable")
    target.config[SemanticsActions.OnClick].action!!.invoke()
}

/** A plain GET, as a browser loads a page; answers the status code. */
fun browse(url: String): Int = (URL(url).openConnection() as HttpURLConnection).run {
    // Reading responseCode sends the request and waits for the answer; disconnect runs even when
    // that throws.
    try { responseCode } finally { disconnect() }
}
