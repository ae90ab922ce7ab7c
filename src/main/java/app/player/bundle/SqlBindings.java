/*
 * Records SQL arguments by 1-based index in parallel arrays, with types saying which array holds
 * each index, so that bindTo can replay them onto another SqlProgram. Instances are recycled
 * through a static pool keyed by capacity. obtain hands out the smallest pooled instance that can
 * hold the requested parameter count, or a new one. recycle returns an instance to the pool and
 * trims the pool.
 */
package app.player.bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sql.SqlProgram;
import sql.SqlQuery;

public final class SqlBindings implements SqlQuery, SqlProgram {
    /**
     * Guarded by synchronizing on the map itself. It holds one entry per capacity, so recycling an
     * instance whose capacity is already pooled replaces the earlier one.
     */
    public static final TreeMap<Integer, SqlBindings> pool = new TreeMap<Integer, SqlBindings>();

    /**
     * When the pool holds more than this many instances, the largest are dropped until
     * TRIM_TARGET_SIZE remain.
     */
    private static final int MAX_CACHED_ENTRIES = 15;
    private static final int TRIM_TARGET_SIZE = 10;

    public volatile String sql;
    /**
     * Number of parameters bindTo replays; obtain sets it, and it can be smaller than capacity.
     */
    public int count;

    public final int capacity;

    // Bound type per index: 1 null, 2 long, 3 double, 4 string, 5 blob
    public final int[] types;
    /**
     * Each array has capacity + 1 slots so indices 1..capacity fit directly; slot 0 is never read
     * by bindTo.
     */
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public SqlBindings(final int maxParamCount) {
        this.capacity = maxParamCount;
        final int size = maxParamCount + 1;
        this.types = new int[size];
        this.longs = new long[size];
        this.doubles = new double[size];
        this.strings = new String[size];
        this.blobs = new byte[size][];
    }

    /**
     * Returns a recycled or new SqlBindings.
     */
    public static SqlBindings obtain(final String sql, final int paramCount) {
        synchronized (pool) {
            // Picks the smallest capacity at or above paramCount. With capacities 3 and 8 pooled,
            // a request for 5 takes the 8 and removes it, and a request for 10 gets a new
            // instance.
            final Map.Entry<Integer, SqlBindings> entry = pool.ceilingEntry(paramCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                final SqlBindings binding = entry.getValue();
                binding.sql = sql;
                binding.count = paramCount;
                return binding;
            }
        }
        // A new instance is built outside the lock because it touches no shared state.
        final SqlBindings binding = new SqlBindings(paramCount);
        binding.sql = sql;
        binding.count = paramCount;
        return binding;
    }

    /**
     * Returns this SqlBindings back to the pool. All previous data may be overwritten.
     */
    public void recycle() {
        synchronized (pool) {
            pool.put(capacity, this);
            if (pool.size() > MAX_CACHED_ENTRIES) {
                // Keys are walked from the largest capacity down, so with 16 entries the 6 largest
                // are removed and 10 remain.
                int toRemove = pool.size() - TRIM_TARGET_SIZE;
                Iterator<Integer> it = pool.descendingKeySet().iterator();
                while (toRemove-- > 0) {
                    it.next();
                    it.remove();
                }
            }
        }
    }

    @Override
    public void bindNull(final int index) {
        types[index] = 1;
    }

    @Override
    public void bindLong(final int index, final long val) {
        types[index] = 2;
        longs[index] = val;
    }

    @Override
    public void bindDouble(final int index, final double val) {
        types[index] = 3;
        doubles[index] = val;
    }

    @Override
    public void bindString(final int index, final String val) {
        types[index] = 4;
        strings[index] = val;
    }

    @Override
    public void bindBlob(final int index, final byte[] val) {
        types[index] = 5;
        blobs[index] = val;
    }

    @Override
    public void bindTo(final SqlProgram program) {
        // obtain and recycle never reset types, so each index up to count replays the last type
        // and value recorded there, even one recorded before the instance was recycled.
        for (int index = 1; index <= count; index++) {
            final int type = types[index];

            // Type 0 belongs to an index never bound since construction; it matches no case and is
            // skipped.
            switch (type) {
                case 1: {
                    program.bindNull(index);
                    break;
                }
                case 2: {
                    program.bindLong(index, longs[index]);
                    break;
                }
                case 3: {
                    program.bindDouble(index, doubles[index]);
                    break;
                }
                case 4: {
                    final String val = strings[index];
                    program.bindString(index, val);
                    break;
                }
                case 5: {
                    final byte[] val = blobs[index];
                    program.bindBlob(index, val);
                    break;
                }
            }
        }
    }

    /**
     * Nothing is released here: values stay in the arrays until overwritten, and pooling happens
     * only through recycle.
     */
    @Override
    public void close() {
    }

    @Override
    public String getSql() {
        return sql;
    }
}
