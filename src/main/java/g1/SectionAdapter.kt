/*
 * Applies tree edits to LayoutNode children, always working on the node returned by current except
 * when clearing the root. Each child list is a ConfirmDialog whose store is the child vector and
 * whose tracker is a callback invoked after every single vector change. Insertion runs entirely in
 * c and enforces that the child has no parent or owner, rewires coordinator wrapping for virtual
 * nodes, and attaches to the parent's owner. Moves and removals shift vector entries one at a
 * time, and j notifies the root's owner once changes are applied.
 */
package g1

import b0.AbstractApplier
import c0.MutableVector

class SectionAdapter(
    root: LayoutNode,
) : AbstractApplier<LayoutNode>(root) {
    /**
     * Clears every root child, reporting each removal while the child is still in the vector.
     */
    override fun a() {
        val children = root.children
        // Weak-reference backed vectors drop cleared entries before their size is read.
        val size = when (children.kind) {
            0 -> (children.store as MutableVector<*>).size
            else -> {
                children.drainReferenceQueue()
                (children.store as MutableVector<*>).size
            }
        }
        // Children are detached last first.
        for (i in size - 1 downTo 0) {
            root.onChildRemoved((children.store as MutableVector<*>).content[i] as LayoutNode)
        }
        (children.store as MutableVector<*>).clear()
        (children.tracker as () -> Unit).invoke()
    }

    /**
     * Both checks fail with IllegalStateException, describing both trees.
     */
    override fun c(index: Int, instance: LayoutNode) {
        val node = current
        check(instance.parent == null) {
            buildString {
                append("Cannot insert ")
                append(instance)
                append(" because it already has a parent")
                append(". This tree: ")
                append(node.describeTree(0))
                append(" Other tree: ")
                append(instance.parent?.describeTree(0))
            }
        }
        check(instance.owner == null) {
            buildString {
                append("Cannot insert ")
                append(instance)
                append(" because it already has an owner")
                append(". This tree: ")
                append(node.describeTree(0))
                append(" Other tree: ")
                append(instance.describeTree(0))
            }
        }
        // The parent link is set before insertion.
        instance.parent = node
        val children = node.children
        (children.store as MutableVector<LayoutNode>).add(index, instance)
        (children.tracker as () -> Unit).invoke()
        node.onChildrenChanged()

        val isVirtual = node.isVirtual
        val isVirtualChild = instance.isVirtual
        // A virtual child may not join a virtual parent, and each one raises the parent's virtual
        // count.
        if (isVirtualChild) {
            require(!isVirtual) { "Virtual LayoutNode can't be added into a virtual parent" }
            node.virtualChildrenCount++
        }

        node.onTreeChanged()

        val outerCoordinator = instance.nodes.outerCoordinator
        val nodes = node.nodes
        // Under a virtual parent the child wraps the grandparent's inner coordinator, or null when
        // there is no grandparent.
        outerCoordinator.wrappedBy = if (!isVirtual) nodes.innerCoordinator else node.parent?.nodes?.innerCoordinator

        // Children of a virtual node are wrapped directly by the new parent's inner coordinator.
        if (isVirtualChild) {
            val virtualChildren = instance.children.store as MutableVector<*>
            for (i in 0 until virtualChildren.size) {
                (virtualChildren.content[i] as LayoutNode).nodes.outerCoordinator.wrappedBy = nodes.innerCoordinator
            }
        }

        val owner = node.owner
        // Attachment happens only when the parent already has an owner.
        if (owner != null) {
            instance.attach(owner)
        }

        // The parent's count rises by one, not by the child's full count.
        if (instance.layoutDelegate.coordinateAccessCount > 0) {
            node.layoutDelegate.coordinateAccessCount++
        }
    }

    override fun i(index: Int, instance: LayoutNode) {
        // Ignored; children are inserted in [c].
    }

    /**
     * Entries move one at a time; [a,b,c,d,e,f,g] with from 5, to 1, count 2 becomes
     * [a,f,g,b,c,d,e], and from 1, to 5, count 2 becomes [a,d,e,f,b,c,g].
     */
    override fun move(from: Int, to: Int, count: Int) {
        val node = current
        if (from == to) return // nothing to do...
        for (i in 0 until count) {
            val fromIndex = if (from > to) from + i else from
            val toIndex = if (from > to) to + i else to + count - 2
            val children = node.children
            val instance = (children.store as MutableVector<LayoutNode>).removeAt(fromIndex)
            (children.tracker as () -> Unit).invoke()
            (children.store as MutableVector<LayoutNode>).add(toIndex, instance)
            (children.tracker as () -> Unit).invoke()
        }
        node.onChildrenChanged()
        node.onTreeChanged()
        node.onZOrderChanged()
    }

    /**
     * Removing from the highest index down keeps lower indices valid; count 0 removes nothing, and
     * each child is reported after it leaves the vector.
     */
    override fun remove(index: Int, count: Int) {
        val node = current
        require(count >= 0) {
            "count ($count) must be greater than 0"
        }
        for (i in (index + count - 1) downTo index) {
            val children = node.children
            val removed = (children.store as MutableVector<LayoutNode>).removeAt(i)
            (children.tracker as () -> Unit).invoke()
            node.onChildRemoved(removed)
        }
    }

    /**
     * Does nothing when the root has no owner.
     */
    override fun j() {
        root.owner?.onChangesApplied()
    }
}
