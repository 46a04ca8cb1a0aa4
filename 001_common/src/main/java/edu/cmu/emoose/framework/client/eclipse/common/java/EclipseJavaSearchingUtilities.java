/*
 * Looks up the Java method named by a single observation's entity handle, widens it with the
 * matching methods declared in the supertypes of its declaring type, and asks the shared
 * reverse-invocation cache for each method's invocation records, waiting until each is loaded and
 * logging how many came back. The observation entry point checks its input first; any failure on
 * that path becomes a logged stack trace and a null result. The nested job runs that entry point
 * in the background and reports OK status whatever the outcome.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaCallHierarchyReverseInvocationsCache;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.utils.collections.EMooseCollectionUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.DummyProgressMonitor;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;

public class EclipseJavaSearchingUtilities {
	
	public static Set<IJavaElement> findAllElementsInvokingMethod(IMethod method, boolean includeSupertypes){
		
		Set<IJavaElement> results = new HashSet<>();
		// Seeding the set with the given method lets duplicates from the supertype search
		// collapse, so each distinct method is looked up once.
		Set<IMethod> methodVersionsToSeek = new HashSet<>();
		methodVersionsToSeek.add(method);
		
		if(includeSupertypes){
			// A null result means the hierarchy lookup failed and was logged, so it is treated the
			// same as finding no matches.
			Collection<IMethod> overridenVersions = getOverriddenVersionsOfMethod(method);
			if(overridenVersions != null && !overridenVersions.isEmpty()){
				EMooseConsoleLog.log("Added " + overridenVersions.size() + " methods");
				methodVersionsToSeek.addAll(overridenVersions);
			}
		}
		
		
		JavaCallHierarchyReverseInvocationsCache cache = JavaCallHierarchyReverseInvocationsCache.getInstance();
		for(IMethod aMethod : methodVersionsToSeek){
			
			// getValueBlocking waits until the cache's loader has produced the entry for this
			// method, so this loop can take long for many supertypes.
			@SuppressWarnings("unchecked")
			Vector<IMethodInvocationRecord> ref = (Vector<IMethodInvocationRecord>) cache.getValueBlocking(aMethod);
			
			EMooseConsoleLog.log("Got " + ref.size() + " records");
		}
		
		return null;
	}
	
	
	public static Set<IJavaElement> findAllElementsInvokingMethodForObservations(Collection<IObservation> observations){
		try{
			EMooseConsoleLog.log("Asked to find all invocations of methods contained in observations");
			
			// Exactly one observation is accepted: an empty or larger collection throws and lands
			// in the catch below, giving null.
			if(observations.isEmpty()){
				throw new RuntimeException("All empty");
			}
			
			if(observations.size() > 1){
				throw new RuntimeException("Too many observations");
			}
			
			// With the size already checked to be one, any element is the only element.
			IObservation observation = (IObservation) EMooseCollectionUtils.getAnyElement(observations);
			
			EMooseConsoleLog.log("Asked to find all invocations of methods contained in observation"  + observation);
			
			String entityID = observation.getEntityId();
			if(entityID == null){
				throw new RuntimeException("No entity");
			}
			
			// The entity id is a Java element handle string that is resolved back into a live
			// element.
			IJavaElement element = JavaEntitySeeker.seekJavaElementFromHandle(entityID);
			
			if(element == null){
				throw new RuntimeException("No element");
			}
			
			if(!(element instanceof IMethod)){
				throw new RuntimeException("Element is not a method");
			}
		
			IMethod method = (IMethod) element;
			
			return findAllElementsInvokingMethod(method, true);
			
		}
		catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
		}
		return null;
		
	}
	
	
	public static class InvokersSearchAndDisplayJob extends Job {

		Collection<IObservation> observations;
		
		public InvokersSearchAndDisplayJob(String name,
				Collection<IObservation> observations) {
			super(name);
			this.observations = observations;
		}

		@Override
		protected IStatus run(IProgressMonitor arg0) {
			findAllElementsInvokingMethodForObservations(observations);
			return Status.OK_STATUS;
		}
		
	}

	public static Collection<IMethod> getOverriddenVersionsOfMethod(IMethod method) {
		try{
			
		Set<IMethod> results = new HashSet<>();
		IType type = method.getDeclaringType();
		
		DummyProgressMonitor pm = new DummyProgressMonitor();
		
		// A supertype hierarchy covers only the type's ancestors, and getAllSupertypes returns
		// both superclasses and interfaces at every level.
		ITypeHierarchy hierarchy = type.newSupertypeHierarchy(pm);
		IType [] supertypes = hierarchy.getAllSupertypes(type);
		
		for(IType aSupertype : supertypes){
			
			// Each supertype can yield zero or more matching methods, and a null array is skipped.
			IMethod [] crossMethod = EclipseJavaUtils.findIsometricMethods(method, aSupertype, true);
			if(crossMethod != null){
				for(int i =0; i< crossMethod.length; i++){
					results.add(crossMethod[i]);
				}
			}
		}
		
		return results;
		}
		catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
		}
		
		// Reached only when an exception was caught, for example when the method has no declaring
		// type.
		return null;
	}
	
}
