/*
 * Stand-in for the LitePal ORM, written for this project (LitePal is not served by any
 * registry). It has only the members the project calls.
 */
package org.litepal.crud;

import java.util.List;

/** A query built by DataSupport.select/where and run by find/findFirst. */
public class ClusterQuery {

    String[] columns;
    String[] conditions;

    ClusterQuery() {
    }

    /** Sets the where clause ("a = ? and b = ?") followed by its bound values. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** All rows of modelClass's table that match, ordered by id. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, null);
    }

    /** The first matching row (lowest id), or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, columns, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
