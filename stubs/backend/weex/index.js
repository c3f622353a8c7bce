// { "framework": "Vue" }
/* The app's home page as a Weex bundle: a title and the list of calculators. */
new Vue({
  el: '#root',
  data: { title: '材料计算器', items: ['管材', '方管', '板材', '柱材', '常用工具'] },
  render: function (h) {
    return h('div', [h('text', this.title)].concat(this.items.map(function (item) {
      return h('text', item);
    })));
  }
});
