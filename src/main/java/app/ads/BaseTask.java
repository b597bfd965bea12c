package app.ads;

/** Another name of AdTask that some tasks extend. */
abstract class BaseTask extends AdTask {

    BaseTask(String name, Tracker tracker) {
        super(name, tracker);
    }
}
