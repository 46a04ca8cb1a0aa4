/*
 * Finds, for one Java method, the methods that call it or that it calls, using the Eclipse JDT
 * call hierarchy, and turns each result into an invocation record that lists its call sites. The
 * cache calls forceLoadValue, which hands off to searchForInvokedMethodsBlocking. That method gets
 * MethodWrapper results from a synchronized, workspace-wide search, sorts each target element into
 * a kind, and builds one code reference record per call location through
 * createCodeReferenceRecord. The direction flag set in the constructor picks between outgoing and
 * incoming calls. Any exception along the way gives null instead of a partial list.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecordFromMethod;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;
import edu.cmu.emoose.framework.common.utils.collections.LinearRange;
import edu.cmu.emoose.framework.common.utils.eclipse.DummyProgressMonitor;
import edu.cmu.emoose.framework.common.utils.profiling.MultiCheckpointProfilingStopWatch;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.corext.callhierarchy.CallHierarchy;
import org.eclipse.jdt.internal.corext.callhierarchy.CallLocation;
import org.eclipse.jdt.internal.corext.callhierarchy.MethodCall;
import org.eclipse.jdt.internal.corext.callhierarchy.MethodWrapper;

class JavaCallHierarchyInvokedConstructionFunctionality
  implements ILoaderBasedCache.ICachedValueLoader<IMethod, Vector<IMethodInvocationRecord>>
{

  protected MultiCheckpointProfilingStopWatch swConstruction = null;

  /**
   * With these two values the wait on the search monitor lasts at most 31 sleeps of 50 ms, about
   * 1.55 seconds, before the calls already in hand are returned.
   */
  private static final int MAX_CYCLES_WHILE_WAITING_FOR_SEARCH = 30;
  private static final long WAIT_TIME_BETWEEN_CYCLCES_MS = 50;

  /**
   * True expands the callee roots (methods this method calls); false expands the caller roots.
   */
  protected boolean obtainingOutgoingRatherThanIncomingCalls;

  public JavaCallHierarchyInvokedConstructionFunctionality(
    boolean obtainingOutgoingRatherThanIncomingCalls)
  {
    this.obtainingOutgoingRatherThanIncomingCalls =
      obtainingOutgoingRatherThanIncomingCalls;
  }

  public void init()
  {
  }

  /**
   * This is the cache loader entry point, so the cache can receive null as a loaded value whenever
   * the search fails.
   */
  @Override
  public Vector<IMethodInvocationRecord> forceLoadValue(IMethod key)
  {
    try
    {
      return searchForInvokedMethodsBlocking(key);
    }
    catch (Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return null;
    }
  }

  public Vector<IMethodInvocationRecord> searchForInvokedMethodsBlocking(
    IMethod method)
  {
    try
    {
      // If the search returns null, calls.length throws, and the catch below turns that into a
      // null result.
      MethodWrapper[] calls = searchForInvokedMethodWrappersBlocking(method);
      Vector<IMethodInvocationRecord> records =
        new Vector<IMethodInvocationRecord>(calls.length);
      for (MethodWrapper wrapper : calls)
      {
        IMethodInvocationRecord record =
          new MethodInvocationRecord();

        record.setSourceMethod(method);

        IJavaElement element = wrapper.getMember();
        record.setBaseTargetElement(element);

        // An IMethod target becomes the base target method. A type root, or any other unexpected
        // element, leaves it null. A SourceType that has a type root is marked as an
        // instantiation.
        boolean isInstantiation = false;
        if (element instanceof IMethod)
        {
          IMethod targetMethod = (IMethod)element;
          record.setBaseTargetMethod(targetMethod);
        }
        else if (
          element instanceof org.eclipse.jdt.core.ITypeRoot)
        { /*
           * this is an invocation to
           * an interface or class (e.g.
           * this object?)
           */
          record.setBaseTargetMethod(null);
        }
        else if (element instanceof org.eclipse.jdt.internal.core.SourceType)
        {
          org.eclipse.jdt.internal.core.SourceType st =
            (org.eclipse.jdt.internal.core.SourceType)element;
          record.setBaseTargetMethod(null);
          org.eclipse.jdt.core.ITypeRoot cunit =
            st.getTypeRoot();
          if (cunit != null)
          { /*
             * this is an invocation to a
             * constructor of a class.
             */
            isInstantiation = true;
          }
        }
        else
        {
          EMooseConsoleLog.error("Found "
            + element.getClass()
            + " instead of method");
          record.setBaseTargetMethod(null);
        }
        record.setIsInstantation(isInstantiation);

        wrapper.getParent();

        wrapper.getName();

        wrapper.getLevel();

        MethodCall callObject = wrapper.getMethodCall();

        Collection callLocations =
          callObject.getCallLocations();

        // Each CallLocation becomes one code reference record. createCodeReferenceRecord can
        // return null (constructor case or error), and that null is still added.
        for (Object o : callLocations)
        {
          if (o instanceof CallLocation == false)
          {
            EMooseConsoleLog.error("Got unexpected call location object: "
              + o);
            continue;
          }
          CallLocation callLocation = (CallLocation)o;
          IConcreteCodeReferenceRecordFromMethod codeRefRecord =
            createCodeReferenceRecord(callLocation);

          record.addCodeReferenceRecord(codeRefRecord);
        }

        records.add(record);
      }

      return records;
    }
    catch (Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return null;
    }

  }

  /*
   * Builds a code reference record for a call location. The source
   * range starts as the whole call location and is narrowed to the
   * called member's name when it appears in the call text, or to a
   * leading "super" / "this" otherwise.
   */
  private IConcreteCodeReferenceRecordFromMethod createCodeReferenceRecord(
    CallLocation callLocation)
  {
    try
    {
      IConcreteCodeReferenceRecordFromMethod codeRefRecord =
        new ConcreteCodeReferenceRecordFromMethod();

      IMember calledMember = callLocation.getCalledMember();
      IMember callingMember = callLocation.getMember();
      codeRefRecord.setSourceMember(callingMember);
      codeRefRecord.setTargetMember(calledMember);

      int lineNumber = callLocation.getLineNumber();
      codeRefRecord.setSourceLineNumber(lineNumber);

      codeRefRecord.setCallText(callLocation.getCallText());

      callingMember.getTypeRoot().getSource();

      int startLoc = callLocation.getStart();
      int endLoc = callLocation.getEnd();
      ILinearRange callReferenceRange =
        LinearRange
          .createFromStartAndEnd(startLoc, endLoc);
      codeRefRecord.setSourceRange(callReferenceRange);

      // Example: name "foo", call text "x.foo(1)", start 100, end 107. indexOf("foo(") is 2, so
      // the candidate range is 102..104. The end is inclusive, which is why 1 is subtracted from
      // the length.
      final String memberName = calledMember.getElementName();
      final String callText = callLocation.getCallText();
      int indexOfName =
        callText.indexOf(memberName + "(");
      if (indexOfName >= 0)
      { /*
         * Extract our best guess as to the range of the
         * member's name within this call location
         */
        int possibleStart = indexOfName + startLoc;
        int possibleEnd =
          possibleStart + memberName.length() - 1;
        // The narrowed range is used only if it lies inside the call location and is non-empty;
        // otherwise the whole call range stays.
        if ((possibleStart >= startLoc
          && possibleStart <= endLoc
          && possibleEnd <= endLoc && possibleStart <= possibleEnd) == false)
        {
          /*
           * MUST be inside the call location's range or ignore
           */
        }
        else
        {
          startLoc = possibleStart;
          endLoc = possibleEnd;
          codeRefRecord
            .setSourceRange(
              LinearRange
                .createFromStartAndEnd(
                  startLoc, endLoc
                ));
        }
      }
      else if (callText.startsWith("super"))
      {
        codeRefRecord.setSourceRange(LinearRange.createFromStartAndLength(
          startLoc, "super".length()));
      }
      else if (callText.startsWith("this"))
      {
        codeRefRecord.setSourceRange(
          LinearRange.createFromStartAndLength(
            startLoc, "this".length()));
      }
      else
      {
        // If the text has no name, "super" or "this", a constructor call returns null. Any other
        // member throws, and the catch logs it and also returns null.
        if (calledMember instanceof IMethod
          && ((IMethod)calledMember).isConstructor())
        { /*
           * A constructor's name cannot be located in the
           * call text, so no record is produced.
           */
          return null;
        }
        else
        {
          throw new RuntimeException(
            "Cannot find member for "
              + callText);
        }
      }

      // This runs after the branches above and uses the start they may have moved. When the text
      // begins with the name, the end is trimmed to the name's length. For a one-letter name,
      // possibleEndLoc equals startLoc, which fails the strict check, so the end stays.
      if (callText.startsWith(memberName))
      {
        int possibleEndLoc =
          memberName.length() + startLoc - 1;
        if (possibleEndLoc > startLoc
          && possibleEndLoc <= endLoc)
        {
          endLoc = possibleEndLoc;
        }

        codeRefRecord
          .setSourceRange(LinearRange
            .createFromStartAndEnd(
              startLoc, endLoc));
      }

      codeRefRecord.getSourceRange();

      return codeRefRecord;
    }
    catch (Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return null;
    }
  }

  /**
   * Synchronized so that searches on this loader run one at a time. Each search sets the scope on
   * the shared default CallHierarchy before it queries.
   */
  private synchronized MethodWrapper[] searchForInvokedMethodWrappersBlocking(
    IMethod method)
  {
    try
    {
      CallHierarchy eclipseCallHierarchy = null;

      eclipseCallHierarchy = CallHierarchy.getDefault();
      IJavaSearchScope scope =
        SearchEngine.createWorkspaceScope();
      eclipseCallHierarchy.setSearchScope(scope);

      IMember[] arMethod = new IMember[1];
      arMethod[0] = method;

      // Both root sets are built, but only the one matching the direction flag is expanded. Only
      // the first root is used, because the array holds one method.
      MethodWrapper[] callerRoots =
        eclipseCallHierarchy.getCallerRoots(arMethod);
      MethodWrapper[] calleeRoots =
        eclipseCallHierarchy.getCalleeRoots(arMethod);

      DummyProgressMonitor pm =
        new DummyProgressMonitor();

      // Starting with an empty array means a missing or empty root set returns no calls instead of
      // null.
      MethodWrapper[] calls = new MethodWrapper[0];
      if (obtainingOutgoingRatherThanIncomingCalls)
      {
        if (calleeRoots != null
          && calleeRoots.length > 0)
        {
          calls = calleeRoots[0].getCalls(pm);
        }
      }
      else if (callerRoots != null
        && callerRoots.length > 0)
      {
        calls = callerRoots[0].getCalls(pm);
      }

      int cycles = 0;
      // getCalls has already run, so this loop only polls the monitor until it is done, cancelled,
      // or the cycle limit is passed. An interrupted sleep is logged and does not count as a
      // cycle, because the counter is raised only after a full sleep.
      while (pm.isDone() == false
        && pm.isCanceled() == false)
      {
        try
        {
          Thread.sleep(WAIT_TIME_BETWEEN_CYCLCES_MS);
          cycles++;
          if (cycles > MAX_CYCLES_WHILE_WAITING_FOR_SEARCH)
          {
            EMooseConsoleLog
              .warning("Timed out while seeking invocations of "
                + method);
            return calls;
          }
        }
        catch (InterruptedException e)
        {
          EMooseConsoleLog.printStackTrace(e);
        }
      }

      return calls;
    }
    catch (Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return null;
    }
  }

}
