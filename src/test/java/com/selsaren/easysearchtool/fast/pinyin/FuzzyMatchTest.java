package com.selsaren.easysearchtool.fast.pinyin;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class FuzzyMatchTest {

    @Test
    public void boundedLevenshteinGivesMinusOneOverTheBound() {
        // Deleting a, e and a costs exactly the bound; cmx needs one more edit, so it gives -1.
        assertEquals(3, FuzzyMatch.boundedLevenshtein("camera", "cmr", 3)); // a subsequence: deletions only
        assertEquals(-1, FuzzyMatch.boundedLevenshtein("camera", "cmx", 3));
        assertEquals(0, FuzzyMatch.boundedLevenshtein("qq", "qq", 0));
        // qqqq is two insertions away, which is over the bound of 1.
        assertEquals(-1, FuzzyMatch.boundedLevenshtein("qq", "qqqq", 1));
    }

    @Test
    public void indexesOfSubsequenceAreLabelPositionsInOrder() {
        // Matching ignores case; when the rest of the query is not found, the positions found so
        // far are returned.
        assertEquals(Arrays.asList(0, 2, 4), FuzzyMatch.indexesOfSubsequence("Camera", "cmr"));
        assertEquals(Arrays.asList(0), FuzzyMatch.indexesOfSubsequence("Camera", "cx"));
        assertEquals(Arrays.asList(1, 3), FuzzyMatch.indexesOfSubsequence("aXbX", "xx"));
    }
}
