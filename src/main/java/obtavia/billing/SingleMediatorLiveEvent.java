/*
 * Counts every setValue in mVersion; each observer wrapper remembers the count and forwards a
 * value only when the count has moved since it last forwarded.
 */
package obtavia.billing;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Hands each value on once: an observer gets only the values set after it came, each once, and
 * never the last value again when it is added.
 */
public class SingleMediatorLiveEvent<T> extends MediatorLiveData<T> {
    private int mVersion;

    @Override
    public void observeForever(Observer<? super T> observer) {
        // Starts at the current count, so the replay of the last value on registration is dropped.
        int[] seen = {mVersion};
        super.observeForever(value -> {
            if (seen[0] != mVersion) {
                seen[0] = mVersion;
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        mVersion++;
        super.setValue(value);
    }
}
