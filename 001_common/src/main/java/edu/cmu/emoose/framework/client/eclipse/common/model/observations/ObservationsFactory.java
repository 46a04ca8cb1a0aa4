/*
 * Creates concrete observations behind their interfaces and supplies comparators that delegate to
 * each observation's own compareTo. In ObservationImpl that orders by timestamp, then by unique
 * identifier; the reverse comparator negates the result so the newest observation comes first.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl.EclipseObjectiveObservationImpl;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl.RealSubjectiveObservationImpl;

import java.util.Comparator;

/**
 * 
 * The factory class for creating representational objects of observations.
 * 
 *
 */
public class ObservationsFactory {

	/**
	 * Returns a fresh instance with every field null, so an event and a timestamp must be set
	 * before the identifier, comparison or parameter queries are used.
	 */
	public static IEclipseObjectiveObservation createEclipseObjectiveObservation() {
		return new EclipseObjectiveObservationImpl();
	}

	public static IRealSubjectiveObservation createRealSubjectiveObservation() {
		return new RealSubjectiveObservationImpl();
	}

	/**
	 * Used as a parameter to sort() or other comparators to compare observations in reverse chronological order.
	 */
	public static Comparator<IObservation> getReverseChronologicalComparator() {
		Comparator<IObservation>	comparator	=
			new Comparator<IObservation>() {
				public int compare(IObservation lhs, IObservation rhs) {
					int	comp	= lhs.compareTo(rhs);
							
					// Negating flips the order: if lhs is earlier, compareTo returns a negative
					// value, this returns a positive one, and lhs sorts after rhs.
					return (-1 * comp);
				}
			};
	
		return comparator;
	}
	
	public static Comparator<IObservation> getChronologicalComparator() {
		Comparator<IObservation>	comparator	=
			new Comparator<IObservation>() {
				public int compare(IObservation lhs, IObservation rhs) {
					return (lhs.compareTo(rhs));
				}
			};
	
		return comparator;
	}

}
