/*
 * Checks Score2's ranking, its empty input and its error alerts through Score2Launcher.
 */
package com.evridor.rupeegoldfree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Score2Test {
    @Test
    public void ranksHighestFirst() {
        // 20, 35, 5, 20 sorts to 35, 20, 20, 5; Ann stays ahead of Di at 20 because the strict <
        // never swaps the two.
        assertEquals(Arrays.asList(
                "[b.png, Bob, Score: 35         Rank: 1]",
                "[a.png, Ann, Score: 20         Rank: 2]",
                "[d.png, Di, Score: 20         Rank: 3]",
                "[c.png, Cy, Score: 5         Rank: 4]"),
                Score2Launcher.shown("{\"dp\":[\"a.png\",\"b.png\",\"c.png\",\"d.png\"],"
                        + "\"name\":[\"Ann\",\"Bob\",\"Cy\",\"Di\"],\"score\":[20,35,5,20]}"));
    }

    @Test
    public void emptyListsShowNoRows() {
        assertEquals(List.of(), Score2Launcher.shown("{\"dp\":[],\"name\":[],\"score\":[]}"));
    }

    @Test
    public void refusedStartValueShowsTheRuntimeError() {
        // The name list is shorter than the score list, so reading item 2 of it fails; the alert
        // shows the error type as title and the message after it.
        assertEquals(List.of("Alert: Invalid list operation: Select list item: "
                        + "Attempt to use item number 2 of a list of length 1: [Ann]"),
                Score2Launcher.shown("{\"dp\":[\"a\",\"b\"],\"name\":[\"Ann\"],\"score\":[3,4]}"));
        // A text score reaches < and fails there, before any swap.
        assertEquals(List.of("Alert: Bad arguments to <: The operation < cannot accept the arguments: [3, x]"),
                Score2Launcher.shown("{\"dp\":[\"a\",\"b\"],\"name\":[\"Ann\",\"Bob\"],\"score\":[3,\"x\"]}"));
    }
}
