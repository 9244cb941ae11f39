/*
 * Exercises the shared BufferPool from BufferPools.getPool: a released buffer comes back on the
 * next acquire, at most 128 released buffers are kept, and ClearHelper.clearPool drops what the
 * pool holds.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BufferPoolsTest {

    @Test
    public void sharedPoolReusesBuffersUpToItsLimit() throws Exception {
        BufferPool pool = BufferPools.getPool();
        // The pool is shared, so it is cleared first to drop buffers left by other users.
        pool.clear();
        byte[] first = (byte[]) pool.acquire();
        assertEquals(4096, first.length);
        pool.release(first);
        assertSame(first, pool.acquire());

        List<Object> taken = new ArrayList<>();
        // 130 is two more than the pool keeps, so two released buffers are dropped.
        for (int i = 0; i < 130; i++) {
            taken.add(pool.acquire());
        }
        for (Object buffer : taken) {
            pool.release(buffer);
        }
        // 128 are kept: acquiring 129 gives the 128 kept ones, then a new buffer.
        List<Object> again = new ArrayList<>();
        for (int i = 0; i < 129; i++) {
            again.add(pool.acquire());
        }
        assertEquals(128, again.stream().filter(taken::contains).count());

        pool.release(first);
        BufferPool.ClearHelper.clearPool(pool);
        // After clearPool the released first buffer is gone, so acquire hands out a different one.
        assertNotSame(first, pool.acquire());
        pool.close();
    }
}
