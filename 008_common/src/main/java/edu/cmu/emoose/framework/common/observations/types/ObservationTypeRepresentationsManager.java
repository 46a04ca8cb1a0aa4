package edu.cmu.emoose.framework.common.observations.types;

import edu.cmu.emoose.framework.common.utils.collections.BucketCollection;
import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static Manager that gives us access for registered types and categories
 * 
 */
public final class ObservationTypeRepresentationsManager {

	// ///////////////////////////////////////////////////////
	// STATIC CLASS INFO
	// ///////////////////////////////////////////////////////

	/**
	 * Single instance of the manager class for easy access
	 */
	private static ObservationTypeRepresentationsManager instance = null;

	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Registered categories headed by their unique ID
	 */
	private Map<String, IObservationCategoryRepresentation> mapCategoryIdToCategory;

	/**
	 * Registered types headed by their unique ID
	 */
	private Map<String, IObservationTypeRepresentation> mapTypeIdToType;

	/**
	 * Quick mapping of all type IDs to their set of assigned categories
	 */
	private Map<String, List<String>> mapTypeIdToAssignedCategoryIds;

	/**
	 * Remember registration ordering for categories. Used to determine display
	 * ordering in lists
	 */
	private List<String> categoryIdRegistrationOrdering;

	/**
	 * Remember registration ordering for types. Used to determine display
	 * ordering in lists
	 */
	private List<String> typeIdRegistrationOrdering;

	/**
	 * Keep a usage histogram for all the types to order by likelihood of use
	 */
	private BucketCollection<String> bucketCollectionOfTypeUsage; // TODO: How
																	// to
																	// decrement,
																	// when we
																	// want to
																	// delete
																	// an item?
																	// (in
																	// markers)
																	// DecrementBucketCollection?

	/**
	 * ID of the category to use as a fallback for unassigned types
	 */
	private String unassignedCategoryId = null;

	/**
	 * Default type to use (used when we want to have a default typed observation or marker)
	 */
	private IObservationTypeRepresentation defaultType = null;
	
	/**
	 * Set during initialize() from the registry and replaceable wholesale through the setter; the
	 * list is stored as given, not copied.
	 */
	private List<String> typeIdsForQuickSelection;

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS, INITIALIZATION
	// ///////////////////////////////////////////////////////

	/**
	 * Default constructor. Use getInstance() for the shared initialized
	 * instance
	 */
	public ObservationTypeRepresentationsManager() {
		// TreeMaps keep lookups sorted by ID, but display order comes from the separate
		// registration lists below.
		this.mapTypeIdToType = new TreeMap<String, IObservationTypeRepresentation>();
		this.mapCategoryIdToCategory = new TreeMap<String, IObservationCategoryRepresentation>();
		// Registering the same ID twice overwrites the map entry yet appends the ID to the
		// ordering list again, so duplicates show twice in presentation.
		this.mapTypeIdToAssignedCategoryIds = new HashMap<String, List<String>>();
		this.typeIdRegistrationOrdering = new ArrayList<String>();
		this.categoryIdRegistrationOrdering = new ArrayList<String>();
		this.bucketCollectionOfTypeUsage = new BucketCollection<String>();
	}

	/**
	 * Get our single instance that has access to all our types and categories
	 * 
	 * @return
	 */
	public static ObservationTypeRepresentationsManager getInstance() {
		// Lazy creation without synchronization; two threads calling this at the same time could
		// each build and initialize an instance.
		if (instance == null) {
			instance = new ObservationTypeRepresentationsManager();
			// initialize() runs after the field is assigned, so registry code that calls
			// getInstance() gets back this same, partly filled instance.
			instance.initialize();
		}

		return instance;
	}

	// ///////////////////////////////////////////////////////
	// METHODS
	// ///////////////////////////////////////////////////////

	/**
	 * Simple loading of a new type into our internal map. Making sure to record
	 * our internal ordering (and not just rely on TreeMap sorted values)
	 * 
	 * @param newRepresentation
	 */
	private void registerType(IObservationTypeRepresentation newRepresentation) {

		// Get the uniqueID
		String id = newRepresentation.getId();

		// Add to our map
		mapTypeIdToType.put(id, newRepresentation);

		// Also add to our recording of the ordering
		typeIdRegistrationOrdering.add(id);
	}

	/**
	 * Allow us to register a type that is unassigned to any other categories
	 * around
	 * 
	 * @param newRepresentation
	 *            The representation of the type
	 */
	public void registerUnassignedType(
			IObservationTypeRepresentation newRepresentation) {

		// Now assign it to our undefined category
		registerTypeAndAssignToSingleCategory(newRepresentation,
				unassignedCategoryId);
	}

	/**
	 * Allow us to register a type that is assigned to only one category
	 * 
	 * @param newRepresentation
	 *            The representation of the type
	 * @param categoryId
	 */
	public void registerTypeAndAssignToSingleCategory(
			IObservationTypeRepresentation newRepresentation, String categoryId) {

		// This is how registerUnassignedType fails when no unassigned category has been registered
		// yet, because unassignedCategoryId is still null.
		if (categoryId == null) {
			throw new RuntimeException("Must register an unassigned category");
		}

		// Now assign it to the given category
		String[] categoryIds = new String[1];
		categoryIds[0] = categoryId;
		registerTypeAndAssignToMultipleCategories(newRepresentation,
				categoryIds);
	}

	/**
	 * Allow us to register a type that is assigned to multiple categories
	 * 
	 * @param newRepresentation
	 *            The representation of the type
	 * @param categoryIds
	 *            The categories to assign our given type to
	 */
	public void registerTypeAndAssignToMultipleCategories(
			IObservationTypeRepresentation newRepresentation,
			String[] categoryIds) {

		// Simply register the type
		registerType(newRepresentation);

		// Then assign it
		assignTypeToCategories(newRepresentation.getId(), categoryIds);
	}

	/**
	 * Adds to any categories the type already has instead of replacing them; repeated IDs are
	 * kept, because the list is not a set. The type itself need not be registered.
	 */
	public void assignTypeToCategories(String typeId, String[] categoryIds) {
		// Now assign the category
		List<String> theSet = this.mapTypeIdToAssignedCategoryIds.get(typeId);
		if (theSet == null) {
			theSet = new ArrayList<String>();
			mapTypeIdToAssignedCategoryIds.put(typeId, theSet);
		}

		for (int i = 0; i < categoryIds.length; i++) {
			theSet.add(categoryIds[i]);
		}
	}

	/**
	 * The type is put into the map before the duplicate check, so a second default still ends up
	 * registered even though this throws.
	 */
	public void registerDefaultType(
			IObservationTypeRepresentation newRepresentation) {

		// Simply register the type
		registerType(newRepresentation);

		// Only one default type may be registered
		if (defaultType != null) {

			// Only one default type is allowed; the first one registered stays.
			throw new RuntimeException(
					"Default type already regsitered: " + defaultType.getId());

		}

		defaultType = newRepresentation;

	}

	/**
	 * Null until registerDefaultType has been called.
	 */
	public IObservationTypeRepresentation getDefaultType() {
		return defaultType;
	}

	/**
	 * Get a registered type if we know the id
	 * 
	 * @param id
	 *            The unique id we defined for the type
	 * @return The representation of the type
	 */
	public IObservationTypeRepresentation getType(String id) {
		// Null for an unknown ID.
		return mapTypeIdToType.get(id);
	}

	/**
	 * Get a registered category if we know the id
	 * 
	 * @param id
	 *            The unique id we defined for the category
	 * @return The representation of the category
	 */
	public final IObservationCategoryRepresentation getCategory(String id) {
		return mapCategoryIdToCategory.get(id);
	}

	/**
	 * Get a list of categories assigned to a given type
	 * 
	 * @param typeId
	 * @return
	 */
	public List<String> getCategoryIdsForType(String typeId) {

		// Get all our items
		List<String> values = mapTypeIdToAssignedCategoryIds.get(typeId);

		// If the type has no assigned categories
		if (values == null) {
			// Callers must handle null here; a type with no assignments gives null, not an empty
			// list.
			return null;
		}

		// Build a new collection and return it
		List<String> results = new ArrayList<String>(values.size());
		// A copy is returned, so changes by the caller do not reach the internal assignment list.
		results.addAll(values);
		return results;
	}

	/**
	 * Define that a new category is available
	 * 
	 * @param newCategory
	 *            Representation of the category
	 */
	public void registerCategory(
			IObservationCategoryRepresentation newCategory) {

		// Get the uniqueID of our given category
		String id = newCategory.getId();

		// Add to our map
		mapCategoryIdToCategory.put(id, newCategory);

		// Also add to our recording of the ordering
		categoryIdRegistrationOrdering.add(id);
	}

	/**
	 * Register an unassigned type category
	 * 
	 * @param newCategory
	 *            Representation of the category
	 */
	public void registerUnassignedCategory(
			IObservationCategoryRepresentation newCategory) {

		// First register the category
		registerCategory(newCategory);

		// Only one unassigned category may be registered
		if (this.unassignedCategoryId != null) {

			// The category is already registered before this throws, so a second unassigned
			// category stays in the category map and ordering.
			throw new RuntimeException(
					"Unassigned category already registered: "
							+ unassignedCategoryId);

		}

		// registerUnassignedType depends on this ID; register this category before any unassigned
		// types.
		this.unassignedCategoryId = newCategory.getId();
	}

	/**
	 * Initialize our object with the right types and categories
	 */
	private void initialize() {

		// Let us get started by registering the subjective type
		// representations
		DefaultObservationTypeRegistry.registerSubjectiveTypeRepresentations(this);

		// Also construct our default quick selection list of events for our
		// users
		this.typeIdsForQuickSelection =
				DefaultObservationTypeRegistry.createInitialListOfQuickSelectionObservationTypes();

	}

	/**
	 * Get representation of events grouped by their categories, preserving
	 * orderings of both
	 * 
	 * TODO:Better code that does not traverse all the types for each category
	 * (custom data structure?)
	 * 
	 * @return
	 */
	public List<Pair<IObservationCategoryRepresentation, List<IObservationTypeRepresentation>>> obtainCategorizedTypesForPresentation() {

		// Initilize our result
		List<Pair<IObservationCategoryRepresentation, List<IObservationTypeRepresentation>>> results =
				new ArrayList<Pair<IObservationCategoryRepresentation, List<IObservationTypeRepresentation>>>();

		// Now loop through all the IDs of the categories in our current order
		for (String catId : categoryIdRegistrationOrdering) {

			// Get a handle to the actual category
			IObservationCategoryRepresentation category = getCategory(catId);

			// Prepare an empty collection for all the types we might match
			// IMPLEMENT: How to just shortcut the list of types to preserve
			// order and easier selection
			List<IObservationTypeRepresentation> types =
					new ArrayList<IObservationTypeRepresentation>();

			// Now loop through all the type ids in our current ordering
			for (String typeId : typeIdRegistrationOrdering) {

				// Get the specific list of assignment for each type Id
				List<String> categoriesForType =
						mapTypeIdToAssignedCategoryIds.get(typeId);

				// If we are not assigned this category, move on to the next
				// type
				if ((categoriesForType == null)
						|| categoriesForType.contains(category.getId()) == false) {
					// Work is categories times types, since every type is rechecked for each
					// category.
					continue;
				}

				// Obtain our actual type given the type's id
				IObservationTypeRepresentation type = getType(typeId);

				// If a given type is not userselectable, move on to the next
				// type
				if (type.isUserSelectable() == false) {
					// Types that are not user selectable are left out, but their category still
					// appears, possibly with an empty list.
					continue;
				}

				// Now add the given Observation type to the list
				types.add(type);

			}

			// Finally, add the category and its types to the results
			results.add(new Pair<IObservationCategoryRepresentation, List<IObservationTypeRepresentation>>(
					category, types));

		}

		// Finally return the result
		return results;

	}

	/**
	 * Returns the live list; changes by callers affect every later reader.
	 */
	public List<String> getTypeIdsForQuickSelection(){
		return typeIdsForQuickSelection;
	}
	
	public void setTypeIdsForQuickSelection(List<String> typeIdsForQuickSelection){
		this.typeIdsForQuickSelection = typeIdsForQuickSelection;
	}
	/**
	 * Returns the shared usage histogram itself; callers update it directly.
	 */
	public BucketCollection<String> getBucketCollectionOfTypeUsage() {
		return bucketCollectionOfTypeUsage;
	}

	/**
	 * Returns false, and logs to stderr, both when the type has no categories and when it lacks
	 * this one.
	 */
	public boolean isMemberOfCategory(String typeId, String categoryId){
		List<String> categories = getCategoryIdsForType(typeId);
		
		if (categories == null){
			System.err.println("Could not detemine categories");
			return false;
		}
		
		boolean result = categories.contains(categoryId);
		
		return result;
	}
	
}
