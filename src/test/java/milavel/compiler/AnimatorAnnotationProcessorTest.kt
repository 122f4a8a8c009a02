/*
 * Runs AnimatorAnnotationProcessor alone over in-memory Java sources through the system compiler.
 * It then checks the warnings and the generated files found in a temporary directory. -proc:only
 * skips compiling the sources, and kapt.kotlin.generated names the directory where the files are
 * looked for.
 */
package milavel.compiler

import milavel.Animate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.URI
import java.nio.file.Files
import javax.tools.Diagnostic
import javax.tools.DiagnosticCollector
import javax.tools.JavaFileObject
import javax.tools.SimpleJavaFileObject
import javax.tools.ToolProvider

class AnimatorAnnotationProcessorTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own directory and collector.
     */
    private val out = Files.createTempDirectory("kapt").toFile()
    private val diagnostics = DiagnosticCollector<JavaFileObject>()

    private fun process(name: String, code: String): Boolean {
        val source = object : SimpleJavaFileObject(URI.create("string:///$name.java"), JavaFileObject.Kind.SOURCE) {
            override fun getCharContent(ignoreEncodingErrors: Boolean) = code
        }
        // The classpath is the location that holds Animate, so the sources can resolve
        // milavel.Animate.
        val classPath = File(Animate::class.java.protectionDomain.codeSource.location.toURI()).path
        val task = ToolProvider.getSystemJavaCompiler().getTask(
            null, null, diagnostics,
            listOf("-proc:only", "-classpath", classPath, "-Akapt.kotlin.generated=$out"),
            null, listOf(source)
        )
        task.setProcessors(listOf(AnimatorAnnotationProcessor()))
        // call is true when no error was reported, and warnings still leave it true.
        return task.call()
    }

    @Test
    fun interfaceGetsWarningAndNoFile() {
        assertTrue(process("Shape", "@milavel.Animate interface Shape {}"))
        val warnings = diagnostics.diagnostics.filter { it.kind == Diagnostic.Kind.MANDATORY_WARNING }
        assertEquals(listOf("Kind of this element is not supported"), warnings.map { it.getMessage(null) })
        assertEquals(0, out.walk().count { it.isFile })
    }

    @Test
    fun genericFieldIsNamedByItsClass() {
        assertTrue(process("Holder", "class Holder { @milavel.Animate java.util.List<String> items; }"))
        // For List<String>, only the raw class name forms the file name ListAnimator.kt.
        assertTrue(File(out, "milavel/ListAnimator.kt").isFile)
    }
}
