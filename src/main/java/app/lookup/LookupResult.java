package app.lookup;

/**
 * What a TypeLookup finds for a class.
 */
public class LookupResult {
}
