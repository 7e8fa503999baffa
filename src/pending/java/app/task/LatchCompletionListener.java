/*
 * Serves one of two roles, depending on which constructor ran. The no-argument form holds a
 * CountDownLatch of count one that any success, failure or cancel callback releases, so a waiter
 * can block until a task settles. The one-argument form holds a SupertypeScope and acts as a graph
 * neighbour provider, mapping a class to the resolved classes of its direct supertypes. Calling a
 * method of the other role throws ClassCastException at the cast.
 */
package app.task;

import app.descriptor.ClassSymbol;
import app.descriptor.ClassifierSymbol;
import app.graph.GraphSearch;
import app.resolve.ResolvedClass;
import app.scope.SupertypeScope;
import app.types.TypeExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;

public final class LatchCompletionListener
        implements OnSuccessListener, OnFailureListener, OnCancelListener, GraphSearch.NeighborProvider {
    // Holds either a CountDownLatch or the SupertypeScope used by neighbors().
    public final Object latch;

    public LatchCompletionListener(Object latch) {
        this.latch = latch;
    }

    // Lists the resolved classes behind the direct supertypes of the given class.
    @Override
    public Iterable neighbors(Object node) {
        ClassifierSymbol current = (ClassSymbol) node;
        SupertypeScope scope = (SupertypeScope) latch;
        Collection<TypeExpression> supertypes = current.getTypeConstructor().getSupertypes();
        ArrayList list = new ArrayList<>();
        for (TypeExpression supertype : supertypes) {
            // A supertype is skipped when its constructor declares no classifier, its original is
            // not a ClassSymbol, or the scope cannot resolve it. The returned list may therefore
            // be shorter than the supertype collection, or empty.
            ClassifierSymbol declared = supertype.getConstructor().getDeclaredClassifier();
            ResolvedClass resolved = null;
            ClassifierSymbol original;
            if (declared != null) {
                original = declared.getOriginal();
            } else {
                original = null;
            }
            ClassSymbol classSymbol;
            if (original instanceof ClassSymbol) {
                classSymbol = (ClassSymbol) original;
            } else {
                classSymbol = null;
            }
            if (classSymbol != null) {
                resolved = scope.resolve(classSymbol);
            }
            if (resolved != null) {
                list.add(resolved);
            }
        }
        return list;
    }

    public LatchCompletionListener() {
        this.latch = new CountDownLatch(1);
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) latch).countDown();
    }

    @Override
    public void onCancel() {
        ((CountDownLatch) latch).countDown();
    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) latch).countDown();
    }
}
