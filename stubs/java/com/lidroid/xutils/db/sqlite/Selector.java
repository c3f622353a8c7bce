package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for xUtils 2 (not served): a SELECT on the table of a model class, with its
 * conditions bound as parameters.
 */
public class Selector {
    private final Class<?> entityType;
    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private String orderBy = null;
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * op is one of "=", "!=", "<", ">", "<=", ">=", "like"; a null value with "=" or "!=" tests
     * IS NULL / IS NOT NULL.
     */
    public Selector where(String columnName, String op, Object value) {
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        if (value == null && ("=".equals(op) || "!=".equals(op))) {
            whereClause.append('"').append(columnName).append('"').append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            whereClause.append('"').append(columnName).append("\" ").append(op).append(" ?");
            // Every value is bound as one text argument, with a Boolean as "1" or "0", so "in" and
            // "between" get no list or range handling here, whereas the xUtils WhereBuilder
            // expands a collection or array for those ops.
            whereArgs.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        return where(columnName, op, value);
    }

    public Selector orderBy(String columnName) {
        this.orderBy = '"' + columnName + '"';
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        this.orderBy = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    /**
     * The SQL text with one '?' per where argument.
     */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (whereClause.length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
