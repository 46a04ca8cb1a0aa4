/*
 * Java-specific local DOI graph calculator type; declares no members beyond
 * ILocalDoiGraphCalculator.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;

public interface ILocalDoiGraphCalculatorJava extends ILocalDoiGraphCalculator 
{

}
