/*
 * Callback interface that passes one Filter object to its implementer through done.
 */
package com.quarizo.interfaces;

import com.quarizo.network.model.Filter;

public interface Callback {
    void done(Filter filter);
}
