package unnamed;

import android.util.Pair;

import java.util.Comparator;

/**
 * @function Compare the specified pair's key, ignoring case
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class PairKeyComparator implements Comparator {

    /**
     * Creates a new comparator
     */
    public PairKeyComparator() {
    }

    public int compareByKey(Pair p1, Pair p2) {
        return ((String) p1.first).compareToIgnoreCase((String) p2.first);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByKey((Pair) o1, (Pair) o2);
    }
}
