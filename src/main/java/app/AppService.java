package app;

/**
 * The app's service object handed to the pages (app.util.ServiceFactory makes it).
 */
public interface AppService {
}
