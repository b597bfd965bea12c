package app.ads;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A fixed-size queue of {@link AdItem} objects. Elements offered while the queue is full are dropped.
 * The capacity is capped at 10.
 */
class BoundedTaskQueue {
    private final int capacity;
    private final Queue queue;
    private final Object lock;

    /**
     * Creates a new queue with the specified capacity.
     *
     * @param queueSize maximum number of elements that can be stored in the queue, at most 10
     **/
    BoundedTaskQueue(int queueSize) {
        capacity = queueSize > 10 ? 10 : queueSize;
        queue = new LinkedList();
        lock = new Object();
    }

    /**
     * Checks if the queue is full
     *
     * @return {@code true} if it is full. Otherwise, {@code false}
     **/
    boolean isFull() {
        synchronized (lock) {
            return this.size() >= capacity;
        }
    }

    /**
     * Returns the capacity of this {@code BoundedQueue}.
     *
     * @return the capacity
     **/
    int getCapacity() {
        return capacity;
    }

    /**
     * Checks if the queue is empty
     *
     * @return {@code true} if it is empty. Otherwise, {@code false}
     **/
    boolean isEmpty() {
        synchronized (lock) {
            return this.size() == 0;
        }
    }


    /**
     * Retrieves and removes the head of this bounded queue.
     *
     * @return the head of this bounded queue, or {@code null} if it is empty
     **/
    AdItem poll() {
        try {
            synchronized (lock) {
                return (this.isEmpty()) ? null : (AdItem) queue.poll();
            }
        } catch (Exception ex) {

            return null;

        }
    }


    /**
     * Returns the number of elements currently in the queue
     *
     * @return number of elements in the queue
     **/
    int size() {
        synchronized (lock) {
            return queue.size();
        }
    }


    /**
     * Inserts the specified element at the tail of this bounded queue if it is not full, else the element is dropped.
     *
     * @param newItem the element to add
     **/
    void offer(AdItem newItem) {
        synchronized (lock) {
            if (!this.isFull()) {
                queue.offer(newItem);
            }
        }
    }

}
