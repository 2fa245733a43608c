/*
 * Splits text into TextSpan pieces by a regular expression. getMatchSpanList returns only the
 * matched pieces, each with its start, end and text. getSpanListByRegexGroup covers the whole text
 * instead. For each match it takes the first capturing group that took part and emits the gap
 * before the match, the part of the match before the group, the group itself tagged with its label
 * from the map, and the rest of the match. A trailing span covers the text after the last match.
 * The private helper builds the pieces for one match and relies on the matcher still holding that
 * match.
 */
package com.sq.cloudui.common.util;

import com.sq.cloudui.common.TextSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchTextUtils {
    /**
     * Spans follow match order and leave out the text between matches. No match gives an empty
     * list.
     */
    public static List<TextSpan> getMatchSpanList(String text, Pattern regexPattern) {
        List<TextSpan> spans = new ArrayList<TextSpan>();
        Matcher matcher = regexPattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            TextSpan textSpan = new TextSpan(start, end, matcher.group());
            spans.add(textSpan);
        }
        return spans;
    }

    /**
     * Offsets are half-open, and empty pieces are skipped except the group span, which is always
     * added. contentStartIndex must not be past the match start.
     */
    private static ArrayList<TextSpan> getSpanListByGroup(String allText, int contentStartIndex, Matcher matcher, int groupIndex, String spanGroup) {
        ArrayList<TextSpan> spans = new ArrayList<>();
        int matchStartIndex = matcher.start();
        if (contentStartIndex < matchStartIndex) {
            TextSpan textSpan1 = new TextSpan(contentStartIndex, matchStartIndex, allText.substring(contentStartIndex, matchStartIndex));
            spans.add(textSpan1);
        }
        int groupStartIndex = matcher.start(groupIndex);
        if (matchStartIndex < groupStartIndex) {
            TextSpan textSpan2 = new TextSpan(matchStartIndex, groupStartIndex, allText.substring(matchStartIndex, groupStartIndex));
            spans.add(textSpan2);
        }
        int groupEndIndex = matcher.end(groupIndex);
        TextSpan textSpan3 = new TextSpan(groupStartIndex, groupEndIndex, allText.substring(groupStartIndex, groupEndIndex), spanGroup);
        spans.add(textSpan3);
        int matchEndIndex = matcher.end();
        if (groupEndIndex < matchEndIndex) {
            TextSpan textSpan4 = new TextSpan(groupEndIndex, matchEndIndex, allText.substring(groupEndIndex,matchEndIndex));
            spans.add(textSpan4);
        }
        return spans;
    }

    /**
     * Example: for "ab#cd ef", the pattern #(\w+) and the map {1: "tag"}, the spans are [0,2)
     * "ab", [2,3) "#", [3,5) "cd" tagged "tag", then [5,8) " ef". A group with no map entry gets a
     * null label.
     */
    public static List<TextSpan> getSpanListByRegexGroup(String allText, Pattern regexPattern, Map<Integer, String> groupMap) {
        List<TextSpan> spans = new ArrayList<>();
        if (groupMap == null) {
            groupMap = new HashMap<>();
        }
        Matcher matcher = regexPattern.matcher(allText);
        int contentStartIndex = 0;
        while (matcher.find()) {
            // Only the lowest-numbered group that took part is used. If no group took part,
            // including a pattern with no groups, this match and the gap before it produce no
            // span, because contentStartIndex still moves to the match end.
            for (int i = 1; i <= matcher.groupCount(); i++) {
                if (matcher.group(i) != null) {
                    spans.addAll(getSpanListByGroup(allText, contentStartIndex, matcher, i, groupMap.get(Integer.valueOf(i))));
                    break;
                }
            }
            contentStartIndex = matcher.end();
        }
        // Adds the tail after the last match. With no match at all, this single span is the whole
        // text, and empty text gives an empty list.
        if (contentStartIndex < allText.length()) {
            TextSpan textSpan5 = new TextSpan(contentStartIndex, allText.length(), allText.substring(contentStartIndex));
            spans.add(textSpan5);
        }
        return spans;
    }
}
