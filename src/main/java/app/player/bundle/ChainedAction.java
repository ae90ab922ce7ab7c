package app.player.bundle;

/**
 * The interface methods cast first and second to different types, so only the methods matching how
 * an instance was built can run; any other call throws ClassCastException.
 */
public final class ChainedAction
        implements n.a_2, e5.b_2.a_2, g7.n_2.a_2, ib.a_2.a_3, xg.g_2 {

    public final int kind;
    public final Object first;
    public final Object second;

    public ChainedAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object input) {
        i_2.b_2 pending = (i_2.b_2) first;
        n.a_2 block = (n.a_2) second;
        // The statement is created from pending.q before any argument is bound, and the block only
        // sees it after binding.
        k1.d_2 statement = ((k1.b_2) input).u(pending.q);
        // Bind the collected arguments (1-based) before running the block on the statement.
        int index;
        // Element i goes to position i + 1, so a list of three values fills positions 1 to 3.
        for (int i = 0; i < pending.r.size(); i = index) {
            index = i + 1;
            Object arg = pending.r.get(i);
            if (arg == null) {
                statement.B(index);
            } else if (arg instanceof Long) {
                statement.V(index, (Long) arg);
            } else if (arg instanceof Double) {
                statement.D(index, (Double) arg);
            } else if (arg instanceof String) {
                statement.q(index, (String) arg);
            } else if (arg instanceof byte[]) {
                // Values of any other type match no branch and leave their position unbound.
                statement.e0(index, (byte[]) arg);
            }
        }
        return block.apply(statement);
    }

    @Override
    public Object h() {
        c5.m_2 owner = (c5.m_2) first;
        w4.q key = (w4.q) second;
        return owner.c.i(key);
    }

    @Override
    public void e(Object input) {
        // Kind 2 calls t0(); every other kind, including 0 and 1, calls J().
        int n = kind;
        if (n != 2) {
            ((i5.b_2) input).J();
        } else {
            ((i5.b_2) input).t0();
        }
    }

    @Override
    public void d(ib.b_2 result) {
        ((ib.a_2.a_3) first).d(result);
        ((ib.a_2.a_3) second).d(result);
    }

    /**
     * For each index cur in [start, end), dst.t[cur] to dst.t[cur + 1] is the range of runs. out.t
     * becomes a prefix table of output positions starting at 0. dst.t must hold at least end + 1
     * entries.
     */
    @Override
    public void a(Object arraySpan, int start, int end) {
        pg.o ctx = (pg.o) first;
        pg.o dst = (pg.o) second;
        wg.d_2 job = (wg.d_2) arraySpan;
        pg.o out = job.c;
        int span = ctx.u;
        out.e(span, end - start, end - start);
        out.t[0] = 0;
        q6.h_2 metrics = job.b;
        // A metrics object made here is never stored back into job, so it is rebuilt on every
        // call.
        if (metrics == null) {
            metrics = new q6.h_2();
        }
        metrics.a(span);
        float[] advances = (float[]) metrics.b;
        ng.d_2 tables = job.a;
        int base = ctx.u;
        int[] defaults = og.a_2.a(tables, base, base);
        int cur = start;
        while (cur < end) {
            int idx = cur - start;
            int srcStart = dst.t[cur];
            int srcEnd = dst.t[cur + 1];
            int[] counts = out.t;
            // This slot is seeded with the current out.r. An index whose source range is empty
            // therefore gets an empty output range.
            counts[idx + 1] = out.r;
            if (srcStart != srcEnd) {
                for (int run = srcStart; run < srcEnd; run++) {
                    wg.b_2.a(ctx, dst.s[run], dst.q[run], out, idx + 1, advances, defaults);
                }
                int outBase = out.t[idx];
                int outEnd = out.t[idx + 1];
                // Each output entry takes its advance from the table, indexed by its own out.s
                // value.
                for (int k = outBase; k < outEnd; k++) {
                    out.q[k] = advances[out.s[k]];
                }
            }
            cur++;
        }
    }
}
