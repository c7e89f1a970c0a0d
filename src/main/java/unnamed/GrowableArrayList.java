/*
 * Array-backed list that can be frozen by the superclass, growing its array about 1.5 times when
 * full. Writes call ensureMutable first and bump modCount, while reads check the index against
 * size, not the array length.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class GrowableArrayList<E> extends AbstractProtoList<E> implements RandomAccess {
    /**
     * Shared zero-length instance, built with the flag false, whereas copies are built with true.
     */
    public static final GrowableArrayList<Object> EMPTY = new GrowableArrayList<>(new Object[0], 0, false);
    public E[] array;
    public int size;

    public GrowableArrayList(E[] eArr, int i, boolean z) {
        super(z);
        this.array = eArr;
        this.size = i;
    }

    public final void checkIndex(int i) {
        // Valid indexes are 0 to size-1; anything else throws with both the index and the size in
        // the message.
        if (i < 0 || i >= this.size) {
            StringBuilder e = MessageBuilders.startWithInt("Index:", i, ", Size:");
            ManifestInfo.appendAndThrowIndexOutOfBounds(this.size, e);
        }
    }

    @Override
    public final ProtoLists.ResizableList copyWithCapacity(int i) {
        // The new capacity must hold every current element; a smaller one goes to Checks.fail.
        if (i >= this.size) {
            return new GrowableArrayList<>(Arrays.copyOf(this.array, i), this.size, true);
        }
        Checks.fail();
        return null;
    }

    @Override
    public final E get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final void add(int i, E e) {
        int i2;
        ensureMutable();
        // An insert index equal to size is allowed and appends.
        if (i >= 0 && i <= (i2 = this.size)) {
            E[] eArr = this.array;
            if (i2 < eArr.length) {
                // With spare room the tail shifts right by one in place, freeing slot i.
                System.arraycopy(eArr, i, eArr, i + 1, i2 - i);
            } else {
                // Grows to size*3/2+1, e.g. 10 becomes 16, and 0 becomes 1.
                E[] eArr2 = (E[]) new Object[((i2 * 3) / 2) + 1];
                System.arraycopy(eArr, 0, eArr2, 0, i);
                // Copies the tail one slot further on, leaving slot i empty for the new element.
                System.arraycopy(this.array, i, eArr2, i + 1, this.size - i);
                this.array = eArr2;
            }
            this.array[i] = e;
            this.size++;
            // modCount changes on every structural write, so iterators can detect concurrent
            // changes.
            this.modCount++;
            return;
        }
        StringBuilder e2 = MessageBuilders.startWithInt("Index:", i, ", Size:");
        ManifestInfo.appendAndThrowIndexOutOfBounds(this.size, e2);
    }

    @Override
    public final E set(int i, E obj) {
        ensureMutable();
        checkIndex(i);
        E[] eArr = this.array;
        E e = eArr[i];
        eArr[i] = obj;
        this.modCount++;
        return e;
    }

    @Override
    public final boolean add(E e) {
        ensureMutable();
        int i = this.size;
        E[] eArr = this.array;
        if (i == eArr.length) {
            // Same growth rule as insert, e.g. a full array of 4 becomes 7.
            this.array = Arrays.copyOf(eArr, ((i * 3) / 2) + 1);
        }
        E[] eArr2 = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        eArr2[i2] = e;
        this.modCount++;
        return true;
    }

    @Override
    public final E remove(int i) {
        ensureMutable();
        checkIndex(i);
        E[] eArr = this.array;
        E e = eArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift; size simply shrinks.
        if (i < i2 - 1) {
            System.arraycopy(eArr, i + 1, eArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return e;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
