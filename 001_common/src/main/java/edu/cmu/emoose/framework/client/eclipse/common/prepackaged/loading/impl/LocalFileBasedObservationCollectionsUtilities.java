/*
 * Finds prepackaged observation repositories contributed to an Eclipse extension point, turns each
 * contribution into a descriptor, and later loads a chosen descriptor's observations by scheduling
 * a background job. Discovery goes from extensions to their configuration elements and branches on
 * the element name, either creating an agent object from a class attribute or reading the header
 * of an XML collection file in the contributing bundle. Loading picks a job by the descriptor's
 * runtime type and attaches the listeners before scheduling it. Static helpers parse an XML event
 * collection from a reader or URL and push its events and markings into the singleton observations
 * model. Listeners are told in a fixed order: batch repost, one call per observation, the
 * markings, then finish batch.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationCreator;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IRealSubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ObservationsFactory;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ILocalFileRepositoryAgent;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.IObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.LocalCollectionFileBasedObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.LocalFileAgentBasedObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.LocalFileObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ObservationsLoadingAgentFromLocalFileJob;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ObservationsLoadingCollectionFromLocalFileJob;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventConstructorFromXml;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEventMarking;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class LocalFileBasedObservationCollectionsUtilities {

	/**
	 * Gathers descriptors from every extension of the fixed extension point id. A failure inside
	 * one extension is logged and skipped by the helper, so the returned vector may be partial or
	 * empty.
	 */
	public static Vector<IObservationsRepositoryDescriptor> loadDescriptorsForLocalFileCorpuses() {
		Vector<IObservationsRepositoryDescriptor> results = new Vector<IObservationsRepositoryDescriptor>();
		EMooseConsoleLog.log("eMoose is seeking local file corpuses of prepackaged observations...");
		String extensionID = "edu.cmu.emoose.framework.client.eclipse.prepackaged.LocalFileBasedRepositoryDescriptor";
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint(extensionID);
		IExtension[] extensions = ep.getExtensions();
		EMooseConsoleLog.log("eMoose found " + extensions.length + " extensions for local files");
		for(int i=0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			loadDescriptorsForLocalFileCorpusesForSpecificExtension(results, ext);
			ext.getConfigurationElements();
		}
	
		return results;
	}

	/**
	 * One try covers the whole extension. If the second of three elements has an unexpected name,
	 * the exception thrown for it skips the third element of this extension, while the other
	 * extensions are still processed.
	 */
	private static void loadDescriptorsForLocalFileCorpusesForSpecificExtension(
			Vector<IObservationsRepositoryDescriptor> descriptorsAccumulator,
			IExtension extension) {
		try {
			IConfigurationElement[] ce = extension.getConfigurationElements();
			EMooseConsoleLog.log("eMoose found " + ce.length + " configuration elements in extension " + extension.getLabel());
			for(IConfigurationElement descriptorElement : ce) {
				loadDescriptorsForLocalFileCorpusesForSpecificConfigurationElement(descriptorsAccumulator, extension, descriptorElement);
			}
		}
		catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	private static void loadDescriptorsForLocalFileCorpusesForSpecificConfigurationElement(
			Vector<IObservationsRepositoryDescriptor> descriptorsAccumulator,
			IExtension extension,
			IConfigurationElement descriptorElement) {
		String descriptorElementName = descriptorElement.getName();
		// The names "collectionfile" and "prepackaged" choose the reading path. Any other name
		// throws, and the caller catches and logs it.
		if(descriptorElementName.equals("collectionfile")) {
			loadDescriptorsForLocalFileCorpusesForCollectionFileConfigurationElement(descriptorsAccumulator, extension, descriptorElement);
		}
		else if(descriptorElementName.equals("prepackaged")) {
			loadDescriptorsForLocalFileCorpusesForAgentBasedConfigurationElement(descriptorsAccumulator, extension, descriptorElement);		
		}
		else {
			throw new RuntimeException("Unexpected configuration element " + descriptorElementName);
		}
		
	}

	/**
	 * createExecutableExtension instantiates the class named by the "class" attribute. If that
	 * object is not an ILocalFileRepositoryAgent, the cast throws, the exception is logged, and no
	 * descriptor is added. The "package" attribute becomes the collection id.
	 */
	private static void loadDescriptorsForLocalFileCorpusesForAgentBasedConfigurationElement(
			Vector<IObservationsRepositoryDescriptor> descriptorsAccumulator,
			IExtension extension, IConfigurationElement descriptorElement) {
		try {
			Object obj = descriptorElement.createExecutableExtension("class");
			ILocalFileRepositoryAgent agent = (ILocalFileRepositoryAgent) obj;
			LocalFileObservationsRepositoryDescriptor descriptor = new LocalFileAgentBasedObservationsRepositoryDescriptor();
			descriptor.setDescriptorId(descriptorElement.getAttribute("id"));
			descriptor.setFullName(descriptorElement.getAttribute("name"));
			descriptor.setShortName(descriptorElement.getAttribute("shortname"));
			descriptor.setCollectionId(descriptorElement.getAttribute("package"));
			descriptor.agent = agent;
			// Only descriptors that pass isValid are kept; the rest are only logged as warnings.
			if(descriptor.isValid()) {
				descriptorsAccumulator.add(descriptor);
				EMooseConsoleLog.log("eMoose found valid descriptor " + descriptor);
			}
			else {
				EMooseConsoleLog.warning("eMoose found invalid descriptor " + descriptor);
			}
		}
		catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Apart from the descriptor id, which comes from the "id" attribute, the names, publisher,
	 * timestamp and collection id come from the record read out of the file itself rather than
	 * from the extension attributes.
	 */
	private static void loadDescriptorsForLocalFileCorpusesForCollectionFileConfigurationElement(
			Vector<IObservationsRepositoryDescriptor> descriptorsAccumulator,
			IExtension extension, IConfigurationElement descriptorElement) {
		try {
			String id = descriptorElement.getAttribute("id");
			String resource = descriptorElement.getAttribute("resource");
			extension.getContributor();
			// The resource path is resolved inside the bundle whose symbolic name equals the
			// extension's namespace identifier.
			String namespace = extension.getNamespaceIdentifier();

			// Platform.getBundle and Bundle.getResource return null when nothing matches. The next
			// dereference then throws, the catch below logs it, and the descriptor is skipped.
			Bundle bundleObject = Platform.getBundle(namespace);
			URL resourceUrl = bundleObject.getResource(resource);
			
			
			InputStream is = resourceUrl.openStream();
			Reader reader = new InputStreamReader(is);
			ObservationsCollectionRecord record = ObservationsCollectionXmlReader.obtainCollectionRecordFromReader(reader);
			LocalCollectionFileBasedObservationsRepositoryDescriptor descriptor = new LocalCollectionFileBasedObservationsRepositoryDescriptor();
			descriptor.setCollectionId(record.getCollectionId());
			descriptor.setDescriptorId(id);
			descriptor.setFullName(record.getFullName());
			descriptor.setShortName(record.getShortName());
			descriptor.setPublisher(record.getPublisher());
			descriptor.setTimestamp(record.getTimestamp());
			// The URL is kept so the loading job can reopen the same file later.
			descriptor.setResourceURL(resourceUrl);
			descriptorsAccumulator.add(descriptor);
		}
		catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * A descriptor of any other type is ignored and no job is scheduled. The loops below iterate
	 * over listeners directly, so the array must not be null.
	 */
	public static void loadObservationsFromFileBasedDescriptor(IObservationsRepositoryDescriptor descriptor, boolean partOfFullProduct, boolean excludeIncomingEventsFromEpisodicView, IObservationConsumptionJobListener[] listeners) {
		if(descriptor instanceof LocalFileAgentBasedObservationsRepositoryDescriptor) {
			loadObservationsFromAgentFileBasedDescriptor((LocalFileAgentBasedObservationsRepositoryDescriptor)descriptor, partOfFullProduct, excludeIncomingEventsFromEpisodicView, listeners);
		}
		else if(descriptor instanceof LocalCollectionFileBasedObservationsRepositoryDescriptor) {
			loadObservationsFromCollectionFileBasedDescriptor((LocalCollectionFileBasedObservationsRepositoryDescriptor)descriptor, partOfFullProduct, excludeIncomingEventsFromEpisodicView, listeners);			
		}
		
	}


	private static void loadObservationsFromCollectionFileBasedDescriptor(
			LocalCollectionFileBasedObservationsRepositoryDescriptor descriptor,
			boolean partOfFullProduct, boolean excludeIncomingEventsFromEpisodicView,
			IObservationConsumptionJobListener[] listeners) {
		String jobName = "Load prepackage observations from collection file for descriptor: " + descriptor.getFullName();
		String collectionId = descriptor.getCollectionId();
		URL resourceURL = descriptor.getResourceURL();
		// Listeners are added before schedule() so they are registered before the job can start
		// running.
		ObservationsLoadingCollectionFromLocalFileJob job = new ObservationsLoadingCollectionFromLocalFileJob(jobName, resourceURL, collectionId, partOfFullProduct, excludeIncomingEventsFromEpisodicView);
		for(IObservationConsumptionJobListener listener : listeners) {
			job.addListener(listener);
		}
		job.schedule();
	}

	private static void loadObservationsFromAgentFileBasedDescriptor(
			LocalFileAgentBasedObservationsRepositoryDescriptor descriptor,
			boolean partOfFullProduct, boolean excludeIncomingEventsFromEpisodicView,
			IObservationConsumptionJobListener[] listeners) {
		LocalFileObservationsRepositoryDescriptor revdesc = descriptor;
		String jobName = "Load prepackage observations from agent file for descriptor: " + descriptor.getFullName();
		String collectionId = descriptor.getCollectionId();
		// This path passes the agent from the descriptor and does not forward
		// excludeIncomingEventsFromEpisodicView to the job.
		ObservationsLoadingAgentFromLocalFileJob job = new ObservationsLoadingAgentFromLocalFileJob(jobName, collectionId, revdesc.agent, partOfFullProduct);
		for(IObservationConsumptionJobListener listener : listeners) {
			job.addListener(listener);
		}
		job.schedule();
	}


	
	/**
	 * Returns null instead of throwing on any parse failure, so callers must check the result. The
	 * reader is left open for the caller.
	 */
	public static ObservationEventsCollection obtainObservationsCollectionFromReader(Reader reader, String wrappingElementTag) {
		try {
			ObservationEventConstructorFromXml xmlCons = new ObservationEventConstructorFromXml();
			ObservationEventsCollection collection = xmlCons.getObservationsEventsCollectionFromReader(reader, wrappingElementTag);
			return collection;		
		}
		catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	public static ObservationEventsCollection obtainObservationsCollectionFromUrl(URL url, String wrappingElementTag) {
		try {
			InputStream is = url.openStream();
			// InputStreamReader without a charset decodes with the platform default encoding.
			Reader reader = new InputStreamReader(is);
			ObservationEventsCollection collection = obtainObservationsCollectionFromReader(reader, wrappingElementTag);
			is.close();
			return collection;
		}
		catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * If collectionIdToForce or userIdToForce is null, the value already in each event is kept.
	 * The listeners see onBatchRepost first, then one onIncomingBatchObservation per event, then
	 * onMarkingsPosted, then onFinishBatch.
	 */
	public static void actuallyLoadObservationsIntoModelAndUpdateListeners(
			ObservationEventsCollection collection,
			Collection<IObservationConsumptionJobListener> listeners, boolean excludeFromEpisodic, String collectionIdToForce, String userIdToForce) {

		IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();

		for(IObservationConsumptionJobListener listener : listeners) {
			listener.onBatchRepost();
		}
		
		for(IObservationEvent event : collection.getEventsCollection()) {
			try {
				//We might at times want to forcibly overwrite some things in the events, we do this here if so
				if ( collectionIdToForce != null )
				{
					event.setAssociatedRecordingTag(collectionIdToForce);
				}
				if ( userIdToForce != null )
				{
					event.setAssociatedUserName(userIdToForce);
				}
				
				actuallyLoadObservationEventIntoModel(event, observationsModel, listeners, excludeFromEpisodic);
				
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		// The raw cast requires the markings collection to be a Vector. Any other collection type
		// throws ClassCastException here, and nothing in this method catches it.
		Vector<IObservationEventMarking> markings = (Vector)collection.getMarkingsCollection();
		for(IObservationEventMarking marking : markings) {
			observationsModel.getObservationsMakingModel().addObservationMarking(marking);
		}
		// The array is an ObservationEventMarking[], so each marking must be an instance of that
		// concrete class to be stored.
		IObservationEventMarking[] arMarkings = markings.toArray(new ObservationEventMarking[markings.size()]);
		for(IObservationConsumptionJobListener listener : listeners) {
			listener.onMarkingsPosted(arMarkings);
		}
		for(IObservationConsumptionJobListener listener : listeners) {
			listener.onFinishBatch();
		}

	}

	/**
	 * Builds one observation from one event. The event is unpacked, flagged, and copied into a
	 * fresh observation. The observation is then offered to the model, and every listener is told
	 * about it.
	 */
	private static void actuallyLoadObservationEventIntoModel(
			IObservationEvent event,
			IObservationsModel observationsModel,
			Collection<IObservationConsumptionJobListener> listeners,
			boolean excludeFromEpisodic) {
		
		// Create the new real subjective observation
		IRealSubjectiveObservation observation = ObservationsFactory.createRealSubjectiveObservation();
		
		// Unpack the observation event
		event.decodeFromXMLStrings();
		// Runs after decodeFromXMLStrings, so the strings pool acts on the decoded event before
		// the flag is set and the observation is built.
		event.processViaStringsPool();
		
		// Exclude from the episodic view if requested
		event.setParameter("Observation.Flags.ExcludeFromEpisodic", excludeFromEpisodic);
		
		// Set up the observation from the event, then add it to the observation model
		ObservationCreator.setupObservationFromEvent(event, observation, false);

		// Fetches the singleton model again instead of using the observationsModel parameter. The
		// caller obtained that parameter from the same accessor.
		IObservationsModel list = ObservationsClientCommon.getObservationsModelSingletonInstance();
		int originalSize = list.countAllSubjectiveObservations();
		// The sizes before and after are used only for the log line. If the model does not add the
		// observation, both counts are equal, for example "from 10 to 10".
		list.attemptAddObservation(observation, observation.getAssociatedObservationEvent(), false, false);
		int newSize = list.countAllSubjectiveObservations();
		String logtext = "Added observation for saved observation: " + observation + " to move us from " + originalSize + " to " + newSize;
		EMooseConsoleLog.log(logtext);
			
		// Fire update events
		for(IObservationConsumptionJobListener listener : listeners) {
			// Listeners are notified for every event that reaches this point, whether or not the
			// model's count changed.
			listener.onIncomingBatchObservation(observation, event);
		}
		

	}

}
