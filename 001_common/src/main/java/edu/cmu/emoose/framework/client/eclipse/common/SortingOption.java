/*
 * Holds one sort key, a category and an ascending or descending direction, as public fields that
 * ObservationsSorter reads directly.
 */
package edu.cmu.emoose.framework.client.eclipse.common;

public class SortingOption {

    public enum Direction {
        ASCENDING, DESCENDING
    };

    public enum Category {
        TIMESTAMP, TYPE, FILE, RESOURCE, ENTITY
    };

    public Direction direction;
    public Category category;

    public SortingOption(Category category, Direction direction) {
        this.direction = direction;
        this.category = category;
    }
}
