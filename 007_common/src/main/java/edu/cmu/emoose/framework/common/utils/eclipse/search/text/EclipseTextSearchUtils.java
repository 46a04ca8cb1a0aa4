/*
 * Runs a regular-expression text search over every project in the Eclipse workspace and collects
 * the files holding at least one match. The public method builds a scope filtered by file-name
 * patterns and hands the engine a requestor. For each match, that requestor adds the matching file
 * to a HashSet it shares with the caller, so a file with many matches appears once. A second
 * requestor kept here would instead record every match access object in a list.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.search.text;

import edu.cmu.emoose.framework.common.utils.eclipse.DummyProgressMonitor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.search.core.text.TextSearchEngine;
import org.eclipse.search.core.text.TextSearchMatchAccess;
import org.eclipse.search.core.text.TextSearchRequestor;
import org.eclipse.search.ui.text.FileTextSearchScope;

public class EclipseTextSearchUtils
{
	/**
	 * A single "*" pattern admits every file name, while the Java variant limits the scope to
	 * names ending in .java.
	 */
	public static final String[] FILENAME_PATTERNS_ANY = new String[] { "*" };
	public static final String[] FILENAME_PATTERNS_JAVA = new String[] { "*.java" };

    /**
     * Programmatic equivalent of doing a text search.
     */
	public static Set<IResource> getAllResourcesContainingString(String regExp,
			String[] fileNamePatterns)
	{
		try
		{
			Set<IResource> results = new HashSet<IResource>();

			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
					.getProjects();
			TextSearchEngine engine = TextSearchEngine.create();
			// The workspace projects are the root resources of the scope, and the final true
			// argument includes derived resources in the search.
			FileTextSearchScope scope = FileTextSearchScope.newSearchScope(
					(IResource[]) projects, fileNamePatterns, true);

			// A malformed expression makes Pattern.compile throw, and the catch below turns that
			// into a null result rather than an empty set.
			Pattern searchPattern = Pattern.compile(regExp);
			TextSearchRequestor collector = new TextSearchResultsCollectorUniqueResources(results); 
			IProgressMonitor monitor = new DummyProgressMonitor();

			// The engine calls acceptFile on the collector for each candidate file, then
			// acceptPatternMatch for each match found in it.
			engine.search(scope, collector, searchPattern, monitor);

			Thread.sleep(5000);
			return results;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Callers must check for null: any exception, including an interrupted sleep, ends
			// here.
			return null;
		}
	}

	/**
	 * Holds the set passed in by the caller and fills it in place, so the caller reads results
	 * directly from its own set.
	 */
	private static class TextSearchResultsCollectorUniqueResources extends
			TextSearchRequestor
	{
		protected Set<IResource> resultResources = null;

		private TextSearchResultsCollectorUniqueResources(
				Set<IResource> resultResources)
		{
			this.resultResources = resultResources;
		}

		@Override
		public boolean acceptFile(IFile file) throws CoreException
		{
			// Accepting every file means every file admitted by the scope's name patterns is
			// searched.
			return true;
		}

		@Override
		public boolean acceptPatternMatch(TextSearchMatchAccess matchRequestor)
				throws CoreException
		{
			IFile file = matchRequestor.getFile();
			// The set collapses repeated matches in one file into a single entry, and returning
			// true asks the engine to keep reporting matches.
			resultResources.add(file);
			return true;
		}

		@Override
		public void endReporting()
		{
		}

        @Override
        public void beginReporting()
        {
        }
	}

	@SuppressWarnings("unused")
	private static class TextSearchResultsCollectorAllTextSearchMatchAccessObjects extends
			TextSearchRequestor
	{
		protected List<TextSearchMatchAccess> resultAccesses = null;

		private TextSearchResultsCollectorAllTextSearchMatchAccessObjects(
				List<TextSearchMatchAccess> resultAccesses)
		{
			this.resultAccesses = resultAccesses;
		}

		@Override
		public boolean acceptFile(IFile file) throws CoreException
		{
			return true;
		}

		@Override
		public boolean acceptPatternMatch(TextSearchMatchAccess matchRequestor)
				throws CoreException
		{
			// Every match is kept, so one file can contribute several entries.
			resultAccesses.add(matchRequestor);
			return true;
		}

		@Override
		public void endReporting()
		{
		}

        @Override
        public void beginReporting()
        {
        }
	}
}
