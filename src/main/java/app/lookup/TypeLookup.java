/*
 * Declares one operation that maps a class to a LookupResult.
 */
package app.lookup;

/**
 * 类型查找接口
 * 
 */
public interface TypeLookup {
    LookupResult lookup(Class<?> type);
}
