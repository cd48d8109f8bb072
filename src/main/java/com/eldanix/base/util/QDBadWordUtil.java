/*
 * Detects and masks listed words in text using a character trie. init loads every stored word with
 * its level, then addBadWordToHashMap builds the trie into the shared static wordMap. checkBadWord
 * walks that trie from one start index, and the contain, collect and replace methods call it at
 * each position of the text. The trie must be built before the matching methods run, except the
 * one-argument isContainBadWord, which returns false while wordMap is missing or empty.
 */
package com.eldanix.base.util;

import com.eldanix.base.bean.QDBadWord;
import com.eldanix.base.database.QDBadWordDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QDBadWordUtil {

    public static Map<String, String> wordMap;

    public static Map<String, Integer> levelMap = new HashMap<>();

    /**
     * levelMap is only added to, never cleared, so on a second call the entries from the first
     * remain. The Set drops duplicate words, and for a repeated word the level of the later list
     * entry wins.
     */
    public static void init() {
        List<QDBadWord> list = QDBadWordDao.getInstance().getAllWords();
        Set<String> set = new HashSet<>();
        if (list != null && list.size() != 0) {
            for (QDBadWord word : list) {
                set.add(word.getWord());
                levelMap.put(word.getWord(), word.getLevel());
            }
        }
        addBadWordToHashMap(set);
    }

    /**
     * Only words loaded by init have an entry; for any other word the lookup gives null, and
     * unboxing that to int throws NullPointerException.
     */
    public static int getLevel(String word) {
        return levelMap.get(word);
    }

    /**
     * 最小匹配规则
     */
    public static int minMatchTYpe = 1;
    /**
     * 最大匹配规则
     */
    public static int maxMatchType = 2;

    /**
     * 是否包含敏感字符
     */
    public static boolean isContainBadWord(String txt) {
        if (wordMap != null && !wordMap.isEmpty()) {
            return isContainBadWord(txt, minMatchTYpe);
        } else {
            return false;
        }
    }

    /**
     * 是否包含敏感字符
     */
    public static boolean isContainBadWord(String txt, int matchType) {
        boolean flag = false;
        // Each start position is tried until one yields a match, so for 'xab' with the word 'ab'
        // only positions 0 and 1 are checked.
        for (int i = 0; i < txt.length(); i++) {
            int matchFlag = checkBadWord(txt, i, matchType);
            if (matchFlag > 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 替换敏感字符
     */
    public static String replaceBadWord(String txt, String replaceChar) {
        String resultTxt = txt;
        Set<String> set = getBadWord(txt);
        Iterator<String> iterator = set.iterator();
        String word = null;
        String replaceString = null;
        while (iterator.hasNext()) {
            word = iterator.next();
            // Each match is masked with one replacement per character it spans, spaces included.
            // String.replace masks every occurrence of that match in the text, not only the
            // position where it was found.
            replaceString = getReplaceChars(replaceChar, word.length());
            resultTxt = resultTxt.replace(word, replaceString);
        }
        return resultTxt;
    }

    /**
     * 替换敏感字符
     */
    public static String replaceBadWord(String txt, int matchType, String replaceChar) {
        String resultTxt = txt;
        Set<String> set = getBadWord(txt, matchType);
        Iterator<String> iterator = set.iterator();
        String word = null;
        String replaceString = null;
        while (iterator.hasNext()) {
            word = iterator.next();
            replaceString = getReplaceChars(replaceChar, word.length());
            resultTxt = resultTxt.replace(word, replaceString);
        }
        return resultTxt;
    }


    /**
     * 获取字符串中所有匹配的敏感词
     */
    public static Set<String> getBadWord(String txt) {
        return getBadWord(txt, minMatchTYpe);
    }

    /**
     * 获取字符串中所有匹配的敏感词
     */
    public static Set<String> getBadWord(String txt, int matchType) {
        Set<String> set = new HashSet<String>();
        String word = null;
        for (int i = 0; i < txt.length(); i++) {
            int length = checkBadWord(txt, i, matchType);
            if (length > 0) {
                word = txt.substring(i, i + length);
                set.add(word);
                // Skips past the match so its characters start no further match: for 'xabab' with
                // the word 'ab', a match at 1 of length 2 sets i to 2, the loop increment moves to
                // 3, and the next match is found there. The set keeps 'ab' once.
                i = i + length - 1;
            }
        }

        return set;
    }


    /**
     * 替换
     *
     * @return 替换字符
     */
    public static String getReplaceChars(String replaceChar, int length) {
        String resultReplace = replaceChar;
        // Repeats replaceChar length times, e.g. ('*', 3) gives '***'; a length of 0 or 1 still
        // gives one copy.
        for (int i = 1; i < length; i++) {
            resultReplace += replaceChar;
        }
        return resultReplace;
    }

    /**
     * 检查字符串中是否存在敏感词
     *
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     */
    public static int checkBadWord(String txt, int begineIndex, int matchType) {
        // Walks the trie from begineIndex. Spaces before the last word end count in the returned length
        // but do not move through the trie, so "a b" matches the word "ab" with length 3. Under
        // minimum matching the walk stops at the first word end. Returns 0 if no word end was
        // reached.
        boolean flag = false;
        int matchFlag = 0;
        int endLength = 0;
        char word = 0;
        Map nowMap = wordMap;
        for (int i = begineIndex; i < txt.length(); i++) {
            word = txt.charAt(i);
            if (Character.isSpaceChar(word)) {
                matchFlag++;
                continue;
            }
            // The char is boxed to a Character key, matching the keys addBadWordToHashMap stores,
            // so the String key 'isEnd' in the same node is never hit.
            nowMap = (Map) nowMap.get(word);
            if (nowMap != null) {
                matchFlag++;
                if ("1".equals(nowMap.get("isEnd"))) {
                    flag = true;
                    endLength = matchFlag;
                    // Example with the words 'ab' and 'abc' on 'abcd' from 0: minimum matching
                    // stops at 'b' and returns 2. Maximum matching goes on to 'c', returns 3, and
                    // stops at 'd', which has no child.
                    if (minMatchTYpe == matchType) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        if (!flag) {
            matchFlag = 0;
        }
        return endLength;
    }

    /**
     * 构建敏感词的HashMap
     */
    @SuppressWarnings("rawtypes")
    public static void addBadWordToHashMap(Set<String> set) {
        // Each node is a HashMap from Character to child node, plus 'isEnd' set to '0' or '1'. The
        // root is a fresh map that replaces the previous trie.
        wordMap = new HashMap(set.size());
        Map nowMap = null;
        Map newWorMap = null;
        for (String key : set) {
            nowMap = wordMap;
            for (int i = 0; i < key.length(); i++) {
                char keyChar = key.charAt(i);
                Object o = nowMap.get(keyChar);
                if (o != null) {
                    nowMap = (Map) o;
                } else {
                    newWorMap = new HashMap();
                    newWorMap.put("isEnd", "0");
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }

                // Runs for reused nodes too, so a word that is a prefix of another, such as 'ab'
                // added after 'abc', still marks its last node as an end. An empty word adds
                // nothing.
                if (i == key.length() - 1) {
                    nowMap.put("isEnd", "1");
                }

            }
        }
    }

}
