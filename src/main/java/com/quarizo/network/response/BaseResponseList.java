/*
 * Reply envelope like the single-object one, except that the payload is a list of T.
 */
package com.quarizo.network.response;

import java.util.List;

public class BaseResponseList <T>{

    private int status;
    private List<T> data;
    private String message;

    public boolean isSuccess()
    {
        // 1000 is the server's success status
        return (status == 1000);
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller affect this
     * response.
     */
    public List<T> getData() {
        return data;
    }
}
