package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaTypeHierarchyQueriesCache;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.JavaDynamicTypeConnection.ConnectionKind;
import edu.cmu.emoose.framework.common.utils.collections.TwoLevelMap;
import edu.cmu.emoose.framework.common.utils.collections.impl.TwoLevelMapImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.profiling.MultiCheckpointProfilingStopWatch;
import edu.cmu.emoose.framework.common.utils.profiling.SimpleProfilingStopwatch;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;

/**
 *
 * This class is used to calculate the "dynamic referenced types" for a java resource connected to
 * a model artifact.
 *
 * It collects the superclass, superinterface and subtype relationships of the primary
 * type of the type root.
 *
 * @see JavaDynamicTypeConnection Class that is used as a data storage field to store the connected dynamic types.
 * 								  We use a vector of these as the results.
 *
 *
 */
final class JavaDynamicTypesSearcher {

	// INPUT PARAMETERS BELOW

	private ITypeRoot typeRoot;

	/**
	 * Defaults to true and selects which JavaTypeHierarchyQueriesCache instance answers the
	 * hierarchy query.
	 */
	private boolean treatAllSpecialCasesAsCritical = true;


	// PROFILING INFORMATION BELOW

	private SimpleProfilingStopwatch swAssociatedTypesActualSearch =
			new SimpleProfilingStopwatch(
					"JavaSearchingUtils::AssociatedTypeSearch",
					50,
					true	// Always print
			);


	/**
	 *
	 * Create a new instance of this class
	 *
	 */
	public JavaDynamicTypesSearcher() {
		super();
	}

	/**
	 * @return the typeRoot
	 */
	public ITypeRoot getTypeRoot() {
		return typeRoot;
	}

	/**
	 * @param typeRoot the typeRoot to set
	 */
	public void setTypeRoot(ITypeRoot typeRoot) {
		this.typeRoot = typeRoot;
	}

	/**
	 * @return the treatAllSpecialCasesAsCritical
	 */
	public boolean isTreatAllSpecialCasesAsCritical() {
		return treatAllSpecialCasesAsCritical;
	}

	/**
	 * @param treatAllSpecialCasesAsCritical the treatAllSpecialCasesAsCritical to set
	 */
	public void setTreatAllSpecialCasesAsCritical(
			boolean treatAllSpecialCasesAsCritical) {
		this.treatAllSpecialCasesAsCritical = treatAllSpecialCasesAsCritical;
	}


	/**
	 * Return a list of all connected resources for a typeroot
	 *
	 * @return
	 */
	public Collection<JavaDynamicTypeConnection> calculateConnectedTypes () {
		// Three outcomes for callers: null when anything throws, an empty vector when the
		// hierarchy is unavailable or too large, otherwise the connections.
		try {


			// We assume that a Java File will have only one type, though technically it can have more.
			MultiCheckpointProfilingStopWatch swConnectedResources = new MultiCheckpointProfilingStopWatch("SWConnectedResources", 1, true);
			swConnectedResources.start();
			// Only the first type is used. If the root has no types, the exception below is caught
			// and the method returns null.
			IType[] types = EclipseJavaUtils.getTypeArrayFromTypeRoot(typeRoot);
			if (types.length == 0) {
				throw new RuntimeException("No type found in " + typeRoot);
			}
			IType primaryType = types[0];


			// Create places to store the various bits of data
			Vector<IType> superClasses = new Vector<IType>();
			Vector<IType> superInterfaces = new Vector<IType>();
			Vector<IType> subTypes = new Vector<IType>();

			// Obtain everything one-by-one
			boolean constructed = obtainTypeHierarchyDetails(primaryType, superClasses, superInterfaces, subTypes);
			swConnectedResources.checkpointAndPrint("Constructed");
			if (!constructed) {
				EMooseConsoleLog.warning("CANNOT CONSTRUCT HIERARCHY FOR " + primaryType);
				return new Vector<JavaDynamicTypeConnection>();
			}

			// More than 1000 subtypes discards everything, including superclasses and
			// superinterfaces. Exactly 1000 is still processed.
			if (subTypes.size() > 1000) {
				EMooseConsoleLog.warning(
						"TYPE " + primaryType.getFullyQualifiedName() + " HAS " + subTypes.size()
						+ " SUBTYPES WHICH MAY CAUSE GRAPH TO CRASH SO WE ARE IGNORING THEM");
				return new Vector<JavaDynamicTypeConnection>();
			}

			swConnectedResources.checkpointAndPrint("ExtractedTypes");


			// Now we have all the types.
			// Now let's form the two-level map
			TwoLevelMap<IType,IType,ConnectionKind> twoLevelMap = new TwoLevelMapImpl<IType,IType,ConnectionKind>();
			// Update the map with all types
			updateTwoLevelMapWithTypes(primaryType, superClasses, twoLevelMap, ConnectionKind.CLASS_SUPERCLASS);
			updateTwoLevelMapWithTypes(primaryType, superInterfaces, twoLevelMap, ConnectionKind.CLASS_SUPERINTERFACE);
			updateTwoLevelMapWithTypes(primaryType, subTypes, twoLevelMap, ConnectionKind.CLASS_SUBCLASS);

			// So far, so good. Now convert the map.
			Vector<JavaDynamicTypeConnection> results = convertTwoLevelMapToSortedCollection(twoLevelMap);

			// We're ready to return the set of type connections.
			swConnectedResources.stopAndPrint();
			return results;

		} catch (Exception ex) {
			EMooseConsoleLog.printStackTrace(ex);
		}
		// We do not want to process this type
		return null;
	}

	/**
	 * Use the type hierarchy cache to obtain the superclasses, superinterfaces
	 * and subtypes of the given type.
	 *
	 * @param primaryType
	 * @param superClasses
	 * @param superInterfaces
	 * @param subTypes
	 * @return	True if successful in the hierarchy construction
	 */
	private boolean obtainTypeHierarchyDetails(
			IType primaryType,
			Vector<IType> superClasses,
			Vector<IType> superInterfaces,
			Vector<IType> subTypes) {
		boolean result = false;

		// The stopwatch is a field, so it is shared across calls on this instance and times only
		// the cache lookup.
		swAssociatedTypesActualSearch.start();

		// Use our type cache to obtain the hierarchy details for this primaryType
		result = JavaTypeHierarchyQueriesCache.getInstance(this.treatAllSpecialCasesAsCritical).obtainTypeHierarchyDetails(
					primaryType,
					superClasses,
					superInterfaces,
					subTypes);

		swAssociatedTypesActualSearch.stopAndPrint();
		return result;
	}

	/**
	 *
	 * Update the two-level-map with the given types
	 *
	 * @param primaryType
	 * @param types
	 * @param twoLevelMap
	 * @param connectionKind
	 */
	private void updateTwoLevelMapWithTypes(IType primaryType,
			Vector<IType> types,
			TwoLevelMap<IType, IType, ConnectionKind> twoLevelMap,
			ConnectionKind connectionKind) {

		// All entries share primaryType as their category, so the map built here holds a single
		// category.
		for (IType mappedSubtype : types) {
			twoLevelMap.put(primaryType, mappedSubtype, connectionKind);
		}


	}



	/**
	 * This function attempts to convert the two-level-map into a more sensible
	 * collection, such as a list of {@link JavaDynamicTypeConnection}'s.
	 *
	 * @param twoLevelMap
	 * @return
	 */
	private Vector<JavaDynamicTypeConnection>
		convertTwoLevelMapToSortedCollection(
			TwoLevelMap<IType, IType, ConnectionKind> twoLevelMap) {

		// Vector preserves the insertion order.
		Vector<JavaDynamicTypeConnection> vec = new Vector<JavaDynamicTypeConnection>();

		// Iterate through all entries
		Set<IType> sourceTypes = twoLevelMap.getCategories();
		// Output order follows the map's iteration order. Nothing here sorts the entries.
		for (IType sourceType : sourceTypes) {
			Map<IType,ConnectionKind> connections = twoLevelMap.getMapForCategory(sourceType);

			// Now look into the target entries.
			for (Entry<IType, ConnectionKind> entry : connections.entrySet()) {
				// Create a dynamic entry from each entry
				JavaDynamicTypeConnection connection =
					new JavaDynamicTypeConnection();

				// The resolution kind is never set here, so it stays null on every connection
				// produced.
				connection.setConnectionKind(entry.getValue());
				connection.setSourceElement(sourceType);
				connection.setTargetElement(entry.getKey());


				// Append the entry
				vec.add(connection);
			}

		}
		return vec;
	}







}
