/*
 * Orders IObservation objects by a prioritized list of sorting options, both as a JFace viewer
 * sorter and as a plain Comparator. The viewer overload casts its elements and hands them to the
 * typed compare. That compare walks sortingOptions in order, and the first option whose comparison
 * is nonzero decides. addSortingOption keeps at most one option per category and puts the newest
 * one at the front. createSortedVector applies the same ordering to a copy of a collection.
 */
package edu.cmu.emoose.framework.client.eclipse.common;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ObservationsSorter extends ViewerSorter implements
        Comparator<IObservation> {

    /**
     * Index 0 is the primary key, and order matters because compare stops at the first option that
     * differs.
     */
    protected Vector<SortingOption> sortingOptions = new Vector<SortingOption>();

    @Override
    public int compare(Viewer viewer, Object o1, Object o2) {
        // Elements that are not IObservation make these casts throw ClassCastException.
        IObservation observation1 = (IObservation) o1;
        IObservation observation2 = (IObservation) o2;
        return compare(observation1, observation2);
    }

    @Override
    public int compare(IObservation observation1, IObservation observation2) {

        // Only checked when assertions are enabled; otherwise an empty list makes every pair
        // compare equal, and the stable Collections.sort leaves the input order unchanged.
        assert (this.sortingOptions.size() > 0);

        for (SortingOption option : this.sortingOptions) {
            int result = compareOnSingleOption(observation1, observation2,
                    option);

            if (result != 0) {
                return result; // exited early, the first differing option decides
            }
        }
        
        //everything compared equal
        return 0;
    }

    private int compareOnSingleOption(IObservation observation1,
            IObservation observation2, SortingOption option) {

        int compValue = 0;
        if (option.category == SortingOption.Category.TIMESTAMP) {
            compValue = observation1.getTimestamp().compareTo(
                    observation2.getTimestamp());
        } else if (option.category == SortingOption.Category.TYPE) {
            compValue = observation1.getTypeId().compareTo(
                    observation2.getTypeId());
        } else if (option.category == SortingOption.Category.RESOURCE) {
            compValue = observation1.getResourceId().compareTo(
                    observation2.getResourceId());
        } else if (option.category == SortingOption.Category.ENTITY) {
            compValue = observation1.getEntityId().compareTo(
                    observation2.getEntityId());
        } else {
            // Category.FILE has no branch here, so an option with that category throws on the
            // first comparison.
            throw new RuntimeException("Unhandled category " + option.category);
        }

        if (option.direction == SortingOption.Direction.ASCENDING) {
            // no need to reverse sign
            return compValue;
        } else {
            // Descending maps the result to 1 or -1 instead of negating it, which also cannot
            // overflow when compValue is Integer.MIN_VALUE.
            if (compValue < 0) {
                return 1;
            } else if (compValue > 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Add new sorting option to the sorter (only 1 option per category allowed)
     * 
     * @param newOption
     */
    public void addSortingOption(SortingOption newOption) {

        SortingOption searchedOption = null;

        for (SortingOption option : this.sortingOptions) {
            if (option.category == newOption.category) {
                searchedOption = option;
                break;
            }
        }

        if (searchedOption != null) {
            this.sortingOptions.remove(searchedOption);
        }
        // Example: with options [TYPE ascending], adding TIMESTAMP descending gives [TIMESTAMP
        // descending, TYPE ascending]; adding TYPE descending next removes the old TYPE entry and
        // gives [TYPE descending, TIMESTAMP descending].
        this.sortingOptions.add(0, newOption);
    }

    public Vector<SortingOption> getSortingOptions() {
        // Returns the live vector, so edits a caller makes change later sorting.
        return sortingOptions;
    }

    @SuppressWarnings("unused")
    private void setSortingOptions(Vector<SortingOption> sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    /**
     * Creates new vector from the collection it receives and sorts it
     * 
     */
    public Vector<IObservation> createSortedVector(
            Collection<IObservation> original) {

        Vector<IObservation> results = new Vector<IObservation>(original.size());
        // The elements are copied first, so the collection passed in is not reordered.
        results.addAll(original);
        Collections.sort(results, this);
        return results;
    }

}
