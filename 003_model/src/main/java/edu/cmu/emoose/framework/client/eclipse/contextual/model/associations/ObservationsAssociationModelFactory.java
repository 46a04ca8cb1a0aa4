/*
 * Builds the parts of the association model. The mutable model receives the document model factory
 * from JavaDocumentModelFactoryImpl.getInstance() before initialize creates its maps, so it can
 * resolve observation ids as soon as it is returned. Entity associations come back with both their
 * entity and their containing resource already set. The model requests one when the first
 * observation for a member arrives.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl.AssociationOfObservationsToEntityImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl.ObservationsAssociationModelImpl;
import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.docmodel.java.IJavaDocumentModelFactory;
import edu.cmu.emoose.framework.common.docmodel.java.impl.JavaDocumentModelFactoryImpl;

public class ObservationsAssociationModelFactory {

	public static IMutableObservationsAssociationModel createMutableObservationsAssociationModel()
	{
		ObservationsAssociationModelImpl impl = 
				new ObservationsAssociationModelImpl();
		IJavaDocumentModelFactory documentModelFactory = 
				JavaDocumentModelFactoryImpl.getInstance();
		// The factory has to be in place before any observation is added, because resolving
		// resource and entity ids goes through it.
		impl.setDocumentModelFactory(documentModelFactory);
		impl.initialize();
		return impl;
	}

	public static IAssociationOfObservationsToEntity createAssociationOfObservationsToEntityObject(
			AbstractEntityRef entityRef, AbstractResourceRef containingResource) 
	{
		AssociationOfObservationsToEntityImpl impl = 
				new AssociationOfObservationsToEntityImpl();
		impl.setEntity(entityRef);
		impl.setContainingResource(containingResource);
		return impl;
	}
}
