/*
 * Static helpers that search, filter, index, split and convert arrays and collections. Most accept
 * a null input and return false, null, -1 or an empty map instead of throwing, but the splitting
 * methods and map() expect a non-null list. The findElement and findElementIndex overloads all
 * delegate to findElementPair, which returns the first match together with its position.
 */
package com.sq.cloudui.pub;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.util.Predicate;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;

public class CollectionUtils {

    /**
     * Null-safe wrapper around List.contains, so equality is decided by the elements' equals; a
     * null list gives false.
     */
    public static <T> boolean contains(List<T> list, Object match){
        return list != null && list.contains(match);
    }

    public static <T> List<T> filterList(Collection<T> list, @NonNull Predicate<T> test) {
        // A null input returns null, not an empty list, so callers must still null-check; matches
        // keep their original order.
        if (list == null) {
            return null;
        }
        List<T> rs = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                rs.add(t);
            }
        }
        return rs;
    }

    /**
     * Returns null both when nothing matches and when the matched element is itself null.
     */
    public static <T> T findElement(T[] list, @NonNull Predicate<T> test) {
        Pair<Integer, T> pair = findElementPair(list, test);
        return pair != null ? pair.second : null;
    }

    /**
     * Yields -1 for a null collection or no match; otherwise the position in the collection's
     * iteration order.
     */
    public static <T> int findElementIndex(Collection<T> list, @NonNull Predicate<T> test){
        Pair<Integer, T> pair = findElementPair(list, test);
        return pair != null ? pair.first : -1;
    }

    public static <T> T findElement(Collection<T> list, @NonNull Predicate<T> test) {
        Pair<Integer, T> pair = findElementPair(list, test);
        return pair != null ? pair.second : null;
    }

    public static <T> Pair<Integer, T> findElementPair(T[] list, @NonNull Predicate<T> test) {
        if (list == null) {
            return null;
        }
        // Stops at the first match, so with several matches the lowest index wins.
        for (int i = 0; i < list.length; i++) {
            T t = list[i];
            if (test.test(t)) {
                return new Pair<>(i, t);
            }
        }
        return null;
    }

    public static <T> Pair<Integer, T> findElementPair(Collection<T> list, @NonNull Predicate<T> test) {
        if (list == null) {
            return null;
        }
        // Collections have no index of their own, so the counter follows iteration order; for
        // unordered collections such as a HashSet the value is only a position in that pass.
        int i = 0;
        for (T t : list) {
            if (test.test(t)) {
                return new Pair<>(i, t);
            }
            i++;
        }
        return null;
    }

    /**
     * @see java.util.List#contains(Object)
     */
    public static <T> boolean contains(T[] list, Object match) {
        // Arrays.asList gives a fixed-size list view over the array, so equals-based matching
        // applies, and a null match finds a null element.
        return list != null && java.util.Arrays.asList(list).contains(match);
    }

    public static <T> boolean hasElement(T[] array, Predicate<T> test) {
        if (array == null) {
            return false;
        }

        for (T t : array) {
            if (test.test(t)) {
                return true;
            }
        }

        return false;
    }

    public static <T> boolean hasElement(Collection<T> array, Predicate<T> test) {
        if (array == null) {
            return false;
        }

        for (T t : array) {
            if (test.test(t)) {
                return true;
            }
        }

        return false;
    }

    public static <T> Map<T, Integer> indexMap(List<T> originList) {
        Map<T, Integer> rs = new HashMap<>();
        if (originList == null) {
            return rs;
        }
        for (int i = 0; i < originList.size(); i++) {
            // Duplicates overwrite earlier entries, so the last index wins: [a, b, a] gives a=2,
            // b=1.
            rs.put(originList.get(i), i);
        }
        return rs;
    }

    public static <T> Map<T, Queue<Integer>> indexMultiValueMap(List<T> originList) {
        Map<T, Queue<Integer>> rs = new HashMap<>();
        if (originList == null) {
            return rs;
        }
        for (int i = 0; i < originList.size(); i++) {
            T key = originList.get(i);
            // Unlike indexMap, every position is kept: [a, b, a] gives a→[0, 2], b→[1], each queue
            // in ascending order.
            Queue<Integer> indexQueue = rs.get(key);
            if (indexQueue == null) {
                indexQueue = new LinkedList<>();
                rs.put(key, indexQueue);
            }
            indexQueue.add(i);
        }
        return rs;
    }

    public static <T> boolean isEmpty(Collection<T> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isEmpty(T[] c) {
        return c == null || c.length == 0;
    }


    /**
     * No null check here, unlike map2List; the stream is lazy, so func runs only when the caller
     * consumes it.
     */
    public static <T, R> Stream<R> map(Collection<T> c, Function<T, R> func) {
        return c.stream().map(func);
    }


    public static <T, R> List<R> map2List(Collection<T> c, Function<T, R> func) {
        if (c == null) {
            return null;
        }
        return c.stream().map(func).collect(Collectors.toList());
    }

    /**
     * Every array has length childListSize, even the last one, so a short tail is padded with
     * nulls: 5 items with size 2 give [a,b], [c,d], [e,null].
     */
    public static <T> List<T[]> split2ArrayList(List<T> originList, int childListSize, Class<T> clazz) {
        List<T[]> listArray = new ArrayList<>();
        for (int i = 0; i < originList.size(); i += childListSize) {
            List<T> subList = originList.subList(i, Math.min(i + childListSize, originList.size()));
            // Array.newInstance is needed because a generic T[] cannot be created directly; clazz
            // fixes the runtime component type.
            T[] innerArray = (T[]) Array.newInstance(clazz, childListSize);
            for (int j = 0; j < subList.size(); j++) {
                innerArray[j] = subList.get(j);
            }
            listArray.add(innerArray);
        }
        return listArray;
    }

    public static <T> List<List<T>> splitList(List<T> originList, int childListSize) {
        List<List<T>> listArray = new ArrayList<>();
        for (int i = 0; i < originList.size(); i += childListSize) {
            // Each chunk is copied into a new ArrayList, so later changes to originList do not
            // affect the result: 5 items with size 2 give [a,b], [c,d], [e].
            listArray.add(new ArrayList<>(originList.subList(i, Math.min(i + childListSize, originList.size()))));
        }
        return listArray;
    }


    public static <K, E> Map<K, E> transfer2Map(Collection<E> mFullSaasList, androidx.arch.core.util.Function<E, K> keyFunction) {
        // LinkedHashMap keeps source order; when two items share a key the later item replaces the
        // value, but the key keeps its first position.
        Map<K, E> m = new LinkedHashMap<>();
        if (mFullSaasList == null) {
            return m;
        }
        for (E item : mFullSaasList) {
            m.put(keyFunction.apply(item), item);
        }
        return m;
    }
}
