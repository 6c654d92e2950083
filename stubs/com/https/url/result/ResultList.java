// Stand-in for the netlib helper library's paged list payload {"list":[..]}.
package com.https.url.result;

import java.util.List;

public class ResultList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
