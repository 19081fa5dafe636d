package app.dao;

/**
 * Makes the empty container (map) a reader or Gson fills.
 */
public interface DatabaseReader<T> {
    T createInstance();
}
